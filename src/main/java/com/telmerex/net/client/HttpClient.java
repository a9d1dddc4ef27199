/*
 * Sends one HTTP/1.0 request over a raw socket and parses the reply. connect builds the request
 * text with encodeReqHeader and opens a socket to the URL's host or to the fixed gateway. It
 * writes the header and any body set by setRequestData, then reads the response header at once,
 * filling statusCode and resHeader. The caller then drains the body with decodeResData (raw bytes
 * for getResData and getJsonResData) or decodeJsonResData (text); both read the same stream, so
 * only one applies per response. Setters must run before connect, and disconnect releases streams
 * and socket afterwards; errors are caught and show as statusCode -1.
 */
package com.telmerex.net.client;

import com.telmerex.debug.Tracer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * WAP HTTP客户端
 */
public class HttpClient {
	/**
	 * When PatchProxy finds a Robust patch for a method's id, that method returns the patch's
	 * result instead of running its body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Socket socket = null;
	private String requestMethod = "GET";
	/**
	 * Both timeouts start at SocketClient's defaults and are passed to SocketClient.createSocket
	 * on connect.
	 */
	private int connectionTimeout = SocketClient.DEFAULT_CONNECT_TIME_OUT;
	private int readTimeout = SocketClient.DEFAULT_READ_TIME_OUT;
	/**
	 * Written right after the header; its length becomes the Content-Length value, or 0 when null.
	 */
	private byte[] reqData = null;
	/**
	 * Set only by decodeResData, and null when the body ended before Content-Length bytes arrived.
	 */
	private byte[] resData = null;
	private OutputStream os = null;
	private DataInputStream dis = null;
	private GZIPInputStream zis = null;
	/**
	 * Starts at 200 and keeps that value if no status line is parsed; any caught failure sets it
	 * to -1.
	 */
	private int statusCode = 200;

	/**
	 * Extra request headers, written after the fixed ones in the table's own key order.
	 */
	private Hashtable<String, String> reqHeader = new Hashtable<String, String>();
	/**
	 * Response headers keyed by lowercase name; a repeated header keeps its last value.
	 */
	private Hashtable<String, String> resHeader = new Hashtable<String, String>();

	/**
	 * CTWAP网关IP
	 */
	public static final String CTWAP_GATEWAY_IP = "10.0.0.200";
	/**
	 * CTWAP网关端口
	 */
	public static final int CTWAP_GATEWAY_PORT = 80;
	/**
	 * Caps the response header at this many bytes and sizes the body read buffers.
	 */
	public static final int BLOCK_SIZE = 8192;

	/**
	 * 编码请求头
	 * 
	 * @param hostName
	 * @param port
	 * @param filePath
	 * @param requestMethod
	 * @param requestProperties
	 * @param contentLength
	 * @return
	 */
	public byte[] encodeReqHeader(String hostName, int port,
			String filePath, String requestMethod,
			Hashtable<String, String> requestProperties, int contentLength) {
		if (PatchProxy.isSupport(new Object[]{hostName, new Integer(port), filePath, requestMethod, requestProperties, new Integer(contentLength)}, this, changeQuickRedirect, false, 18475, new Class[]{String.class, Integer.TYPE, String.class, String.class, Hashtable.class, Integer.TYPE}, byte[].class)) {
			return (byte[]) PatchProxy.accessDispatch(new Object[]{hostName, new Integer(port), filePath, requestMethod, requestProperties, new Integer(contentLength)}, this, changeQuickRedirect, false, 18475, new Class[]{String.class, Integer.TYPE, String.class, String.class, Hashtable.class, Integer.TYPE}, byte[].class);
		}
		byte[] header = null;
		StringBuffer sb = new StringBuffer();
		sb.append(requestMethod);
		sb.append(" ");
		String iHostName = hostName;
		if (iHostName != null && port != 80) {
			iHostName += ":" + port;
		}
		if (filePath != null && !filePath.equals("")) {
			String iFilePath = filePath.replaceFirst("(?i)http://[^/?#]*", "");
			if (!iFilePath.startsWith("/")) {
				iFilePath = "/" + iFilePath;
			}
			sb.append(iFilePath);
			sb.append(" HTTP/1.0\r\n");

			sb.append("Host: ");
			sb.append(iHostName);
			sb.append("\r\n");

			sb.append("Accept-Charset: utf-8\r\n");

			sb.append("Accept: */*\r\n");

			sb.append("Content-Type: text/vnd.wap.wml\r\n");
			sb.append("Content-Length: ");
			sb.append(contentLength);
			sb.append("\r\n");

			if (requestProperties != null) {
				Set<String> s = requestProperties.keySet();
				// A property named like a fixed header, such as Accept, is emitted as a second
				// line rather than replacing the fixed one.
				for (Object headerName : s) {
					String key = headerName.toString();
					sb.append(key).append(": ").append(
							requestProperties.get(key)).append("\r\n");
				}
			}

			// The empty line after this header ends the request header; getBytes uses the platform
			// default charset.
			sb.append("Proxy-Connection: Keep-Alive\r\n\r\n");
			String reqHeader = sb.toString();
			Tracer.debug("reqHeader:......\r\n" + reqHeader);
			header = reqHeader.getBytes();
		}
		return header;
	}

	/**
	 * 设置请求方法
	 * 
	 * @param requestMethod
	 */
	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	/**
	 * 设置请求属性
	 * 
	 * @param key
	 * @param value
	 */
	public void setRequestProperty(String key, String value) {
		if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 18476, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 18476, new Class[]{String.class, String.class}, Void.TYPE);
		} else {
			this.reqHeader.put(key, value);
		}
	}

	/**
	 * 设置连接超时，为负值则使用默认值
	 * 
	 * @param connectionTimeout
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		if (connectionTimeout >= 0) {
			this.connectionTimeout = connectionTimeout;
		}
	}

	/**
	 * 设置读取超时，为负值则使用默认值
	 * 
	 * @param readTimeout
	 */
	public void setReadTimeout(int readTimeout) {
		if (readTimeout >= 0) {
			this.readTimeout = readTimeout;
		}
	}

	/**
	 * 设置要发送的数据
	 * 
	 * @param reqData
	 */
	public void setRequestData(byte[] reqData) {
		this.reqData = reqData;
	}

	/**
	 * 解码响应头数据
	 */
	public void decodeResHeader() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18477, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18477, new Class[0], Void.TYPE);
		} else {
			// Reads one byte at a time so that the stream is left positioned exactly at the body
			// for the decode methods.
			byte[] headerData = new byte[BLOCK_SIZE];
			try {
				int total = 0; // 总共读取的字节数
				int pos = 0; // 每次读取到的字节的位置
				Tracer.debug("[header]available:......" + dis.available());
				do {
					// Stops after BLOCK_SIZE bytes even if no blank line was seen.
					if (total >= BLOCK_SIZE) {
						break;
					}

					// If the stream ends first, readByte throws EOFException, which the catch
					// turns into statusCode -1.
					headerData[pos] = dis.readByte();
					total++;
					pos++;

					// Waits for four bytes so that pos - 4 is a valid index; the loop ends on the
					// CR LF CR LF that closes the header.
					if (total >= 4) { // 如果没读完也不到4个字节，就不需要判断是否读完了header
						if (headerData[pos - 1] == '\n'
								&& headerData[pos - 2] == '\r'
								&& headerData[pos - 3] == '\n'
								&& headerData[pos - 4] == '\r') {
							break;
						}
					}
				} while (true);

				Tracer.debug("read......" + total);
				byte[] headerData2 = new byte[total];
				System.arraycopy(headerData, 0, headerData2, 0, total);
				Tracer.debug(new String(headerData2));

				BufferedReader br = new BufferedReader(
						new InputStreamReader(new ByteArrayInputStream(
								headerData2)));
				while (true) {
					String line = br.readLine();
					if (line == null) {
						break;
					}
					// "Content-Type: text/html" splits into two parts and is stored under
					// "content-type"; any line that does not split into exactly two parts falls to
					// the status-line branch.
					String[] sublines = line.split(": ");
					if (sublines.length == 2) {
						this.resHeader.put(sublines[0].toLowerCase(),
								sublines[1]);
					} else {
						sublines = line.split(" ");
						// "HTTP/1.1 200 OK" splits into three parts, and part 1 gives 200; the
						// final blank line has one part and is skipped.
						if (sublines.length >= 3) {
							// 根据HTTP协议响应头第一行形式为HTTP/1.1 200 OK
							String statusCodeStr = sublines[1];
							if (statusCodeStr != null
									&& !statusCodeStr.equals("")) {
								// A non-numeric code throws NumberFormatException, which is caught
								// below as statusCode -1.
								statusCode = Integer.parseInt(statusCodeStr.trim());
							}
						}
					}
				}
			} catch (Exception e) {
				statusCode = -1;
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析响应主数据
	 */
	public void decodeResData() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18478, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18478, new Class[0], Void.TYPE);
			return;
		}
		try {
			if (dis != null) {
				// A missing or unparsable Content-Length gives -1, so no body is read and resData
				// keeps its previous value.
				int contentLength = (int) this.getContentLength();
				Tracer.debug("[body]available:......" + dis.available());
				if (contentLength > 0) {					
					ByteArrayOutputStream bos = new ByteArrayOutputStream(
							Math.min(contentLength, BLOCK_SIZE));
					byte[] buffer = new byte[BLOCK_SIZE];
					int remaining = contentLength;
					// Example: a length of 10000 reads up to 8192 bytes, then the remaining 1808;
					// short reads just loop again. Gzip bodies are stored still compressed.
					while (remaining > 0) {
						int read = dis.read(buffer, 0,
								Math.min(buffer.length, remaining));
						if (read < 0) {
							System.out.println("Read error:" + remaining);
							break;
						} else {
							bos.write(buffer, 0, read);
							remaining -= read;
						}
					}
					// A body cut short yields null rather than a partial array.
					this.resData = remaining > 0 ? null : bos.toByteArray();
				} else {
					Tracer.debug("Read error.......");
				}
			} else {
				Tracer.debug("Received nothing from.....");
			}
		} catch (Exception e) {
			statusCode = -1;
			e.printStackTrace();
		}
	}

	/**
	 * 解码json响应数据
	 * 
	 * @return
	 */
	public String decodeJsonResData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18479, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18479, new Class[0], String.class);
		}
		// Returns an empty string when nothing was read; bytes read before an exception are still
		// decoded.
		StringBuffer resData1 = new StringBuffer();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			if (dis != null) {
				// contentLength is only logged; the loops below read until read returns -1, which
				// for the plain branch means the peer closed the stream.
				int contentLength = (int) this.getContentLength();
				int available = dis.available();
				Tracer.debug("[body]contentLength:......" + contentLength);
				Tracer.debug("[body]available:......" + available);

				byte[] data = new byte[4096];
				int len = 0;

				// -- 判断是否为GZIP压缩数据
				String contentEncoding = this
						.getResponseProperty("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.equalsIgnoreCase("gzip")) {
					// Kept in the field so that disconnect also closes the gzip stream; the
					// Content-Encoding match ignores case.
					zis = new GZIPInputStream(dis);
					while (true) {
						if ((len = zis.read(data)) != -1) {
							bos.write(data, 0, len);
						} else {
							break;
						}
					}
				} else {
					while (true) {
						if ((len = dis.read(data)) != -1) {
							bos.write(data, 0, len);
						} else {
							break;
						}
					}
				}
			} else {
				Tracer.debug("Received nothing from.....");
			}
		} catch (Exception e) {
			statusCode = -1;
			e.printStackTrace();
		}
		if (bos.size() > 0) {
			try {
				// An unknown charset name from getCharset throws, giving statusCode -1 and an
				// empty result.
				resData1.append(new String(bos.toByteArray(), getCharset()));
			} catch (Exception e) {
				statusCode = -1;
				e.printStackTrace();
			}
		}
		return resData1.toString();
	}

	/**
	 * 连接HTTP服务器
	 * 
	 * @param filePath
	 */
	public void connect(String filePath) {
		if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 18480, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 18480, new Class[]{String.class}, Void.TYPE);
		} else {
			// Connects straight to the URL's host, not through the gateway.
			this.connect(filePath, false);
		}
	}

	/**
	 * 连接HTTP服务器
	 * 
	 * @param filePath 文件路径
	 * @param viaProxy 是否通过代理连接
	 *
	 */
	public void connect(String filePath, boolean viaProxy) {
		if (PatchProxy.isSupport(new Object[]{filePath, new Byte(viaProxy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18481, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{filePath, new Byte(viaProxy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18481, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
		} else {
			try {
				String iFilePath = filePath;
				if (iFilePath != null && iFilePath.toLowerCase().startsWith("http://")) {
					URLParser url = new URLParser(iFilePath);
					int contentLength = 0;
					if (reqData != null) {
						contentLength = reqData.length;
					}
					byte[] reqHeader = encodeReqHeader(url.host, url.port,
							iFilePath, this.requestMethod, this.reqHeader,
							contentLength);
					// Through the gateway, the request line still carries only the path, while the
					// Host line names the real server.
					if (viaProxy) {
						socket = SocketClient.createSocket(CTWAP_GATEWAY_IP,
								CTWAP_GATEWAY_PORT, connectionTimeout, readTimeout);
					} else {
						socket = SocketClient.createSocket(url.host,
								url.port, connectionTimeout, readTimeout);
					}
					// Without a usable socket, statusCode becomes -1, and the write step below is
					// skipped while os is null.
					if (socket != null && socket.isConnected()
							&& !socket.isClosed()) {
						os = socket.getOutputStream();
					} else {
						this.statusCode = -1;
					}
					if (os != null) {
						os.write(reqHeader);
						if (reqData != null) {
							os.write(reqData);
						}
						dis = new DataInputStream(socket.getInputStream());
						Tracer.debug("[connect]available:......"
								+ dis.available());
						// Because the header is read here, statusCode and the response properties
						// are ready as soon as connect returns.
						decodeResHeader();
					}
				} else {
					dis = null;
				}
			} catch (Exception e) {
				this.statusCode = -1;
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取请求的输入流
	 * 
	 * @return
	 */
	public DataInputStream getDataInputStream() {
		return dis;
	}

	/**
	 * 获取响应属性
	 * 
	 * @param name
	 * @return
	 */
	public String getResponseProperty(String name) {
		if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 18482, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 18482, new Class[]{String.class}, String.class);
		}
		// Lookup ignores case because stored keys were lowercased; a null or empty name gives
		// null.
		if (name == null || name.equals("")) {
			return null;
		}
		String label = name.toLowerCase();
		return resHeader.get(label);
	}

	/**
	 * 获取响应的长度
	 * 
	 * @return
	 */
	public long getContentLength() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18483, new Class[0], Long.TYPE)) {
			return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18483, new Class[0], Long.TYPE)).longValue();
		}
		// Returns -1 when the header is absent or not a number.
		long length = -1;
		try {
			String contentLengthStr = resHeader.get("content-length");
			if (contentLengthStr != null && !contentLengthStr.equals("")) {
				length = Long.parseLong(contentLengthStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	/**
	 * 获取响应数据的字符集
	 * 
	 * @return
	 */
	public String getCharset() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18484, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18484, new Class[0], String.class);
		}
		// Example: "text/html; charset=GBK" yields "GBK", taking everything after "charset=" to
		// the end of the value; without a match the result is UTF-8. The match is case-sensitive
		// and needs "charset=" to start past index 0.
		String charset = "UTF-8";
		try {
			String type = resHeader.get("content-type");
			if (type != null) {
				String charsetKey = "charset=";
				int index = type.indexOf(charsetKey);
				if (index > 0) {
					return type.substring(index + charsetKey.length(), type.length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return charset;
	}

	/**
	 * 获取响应数据的编码
	 * 
	 * @return
	 */
	public String getContentEncoding() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18485, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18485, new Class[0], String.class);
		}
		String encoding = null;
		try {
			encoding = resHeader.get("content-encoding");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encoding;
	}

	/**
	 * 获取服务器返回码
	 * 
	 * @return
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * 获取响应的数据
	 * 
	 * @return
	 */
	public byte[] getResData() {
		return resData;
	}

	/**
	 * 获取Json响应的数据
	 * 
	 * @return
	 */
	public String getJsonResData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18486, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18486, new Class[0], String.class);
		}
		// Decodes the bytes stored by decodeResData; returns null when there are none or the
		// charset is unknown.
		String resData = null;
		try {
			if (this.resData != null) {
				resData = new String(this.resData, getCharset());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resData;
	}

	/**
	 * 断开与服务器通信
	 */
	public void disconnect() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18487, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18487, new Class[0], Void.TYPE);
		} else {
			// Closes the output, input and gzip streams, then hands the socket to
			// SocketClient.closeSocket; an exception from any close skips the steps after it.
			try {
				if (os != null) {
					os.close();
				}
				if (dis != null) {
					dis.close();
				}
				if (zis != null) {
					zis.close();
				}
				SocketClient.closeSocket(socket);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
