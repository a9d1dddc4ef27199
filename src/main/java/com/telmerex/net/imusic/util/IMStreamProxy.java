package com.telmerex.net.imusic.util;

import android.util.Log;

import com.telmerex.net.util.IMProxyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseFactory;
import org.apache.http.ParseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;

/** 
 * 代理
 */
public class IMStreamProxy implements Runnable {
	/**
	 * Each method below first asks PatchProxy whether this hook redirects it; if so, the call is
	 * dispatched there with the same arguments and the local body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private static final String LOG_TAG = IMStreamProxy.class.getName();
	// 是否运行中
	private static boolean isRunning = true;
	// 代理实例
	private static IMStreamProxy instance = null;
	// 代理port
	private int port = 0;
	// 本地监听socket
	private ServerSocket socket;
	// 线程
	private Thread thread;

	/**
	 * Synchronized because getLocalUrl fills it on the caller's thread while each IMProxyTask
	 * reads it through getRealUrl on its own thread. Keys are UUID strings and values are real
	 * URLs; init replaces it with a fresh empty map.
	 */
	private Map<String, String> urlMap = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * Accept timeout in milliseconds: a blocked accept gives up after 30 seconds with an
	 * IOException, so the loop in run wakes at least that often to re-check isRunning.
	 */
	private static final int SOCKET_TIME_OUT = 30000;// 超时
	
	/**
	 * Binds and starts at once; if init could not open the socket, start throws
	 * IllegalStateException, which is caught here, leaving an instance with port 0 and no thread.
	 */
	private IMStreamProxy() {
		try {
			init();
			start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	* @Title: getInstance 
	* @Description: 获取实例对象,如果不存在,new一个,并且要保持运行状态
	* @return IMStreamProxy 返回类型 
	*/
	public static IMStreamProxy getInstance() {
		if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
				17295, new Class[]{}, IMStreamProxy.class)) {
			return (IMStreamProxy) PatchProxy.accessDispatch(new Object[]{}, null,
					changeQuickRedirect, true, 17295, new Class[]{},
					IMStreamProxy.class);
		}
		// A new proxy replaces the old one after stop has cleared isRunning as well, so a caller
		// after stop gets a freshly bound listener on a new port instead of the closed one.
		if (instance == null || !isRunning) {
			instance = new IMStreamProxy();
		}
		return instance;
	}

	/** 
	* @Title: getPort 
	* @Description: 获取端口
	* @return int 返回类型 
	*/
	public int getPort() {
		return port;
	}

	/** 
	* @Title: init 
	* @Description: 在本地地址上打开监听端口
	* @return void 返回类型 
	*/
	public void init() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
				false, 17296, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this,
					changeQuickRedirect, false, 17296, new Class[]{},
					void.class);
			return;
		}
		try {
			socket = new ServerSocket(port, 0, InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
			socket.setSoTimeout(SOCKET_TIME_OUT);
			// Reads back the port actually assigned, which getLocalUrl embeds in every local URL.
			port = socket.getLocalPort();
			urlMap = Collections.synchronizedMap(new HashMap<String, String>());
			Log.d(LOG_TAG, "port " + port + " obtained");
		} catch (UnknownHostException e) {
			Log.e(LOG_TAG, "Error initializing server", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error initializing server", e);
		}
	}

	/** 
	* @Title: start 
	* @Description: 保证运行的线程
	* @return void 返回类型 
	*/
	public void start() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
				false, 17297, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this,
					changeQuickRedirect, false, 17297, new Class[]{},
					void.class);
			return;
		}
		// socket stays null when init failed to bind, so there would be nothing to accept on.
		if (socket == null) {
			throw new IllegalStateException("Cannot start proxy; it has not been initialized.");
		}

		// The flag is static, so after a stop a new instance must set it back to true or its
		// accept loop would exit at once.
		isRunning = true;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * 本地代理服务器是否存在
	 */
	public static boolean isLocalProxyServerExist(){
		// Only reports that an instance has been created; it stays true after stop, which does not
		// clear instance.
		return instance != null;
	}
	
	/** 
	* @Title: stop 
	* @Description: 停止
	* @return void 返回类型 
	*/
	public void stop() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
				false, 17298, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this,
					changeQuickRedirect, false, 17298, new Class[]{},
					void.class);
			return;
		}
		// Clears the shared flag and closes the listening socket. Every task's copy loop notices
		// the flag on its next check rather than being interrupted.
		isRunning = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error closing server socket", e);
			}
		}
		Log.d(LOG_TAG, "local proxy server stop");
	}

	/**
	 * @方法名 run
	 * @返回类型 void
	 * @描述 初始化运行代理,通过循环构造线程
	 */
	public void run() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
				false, 17299, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this,
					changeQuickRedirect, false, 17299, new Class[]{},
					void.class);
			return;
		}
		Log.d(LOG_TAG, "running");
		// Both conditions are needed: stop clears isRunning and closes the socket, and closing
		// makes a blocked accept throw so the loop gets back to this check.
		while (isRunning && !socket.isClosed()) {
			try {
				// Blocks for up to SOCKET_TIME_OUT; a timeout or a closed socket lands in the
				// IOException branch and the loop re-evaluates.
				Socket client = socket.accept();

				if (client != null) {
					Log.d(LOG_TAG, "client connected");
					// Each connection runs on its own thread so a long media stream does not hold
					// up later clients.
					IMProxyTask task = new IMProxyTask(client);
					task.start();
				}
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to client", e);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.d(LOG_TAG, "Proxy interrupted. Shutting down.");
	}

	public String getLocalUrl(String realUrl) {
		String localUrl = realUrl;
		if (PatchProxy.isSupport(new Object[]{realUrl}, this, changeQuickRedirect, false,
				17300, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{realUrl}, this,
					changeQuickRedirect, false, 17300, new Class[]{String.class},
					String.class);
		} else if (realUrl == null || realUrl.contains("localhost") || !realUrl.startsWith("http")) {
		} else {
			// A fresh UUID per call means the same real URL requested twice gets two distinct
			// local URLs, both of which resolve.
			UUID uuid = UUID.randomUUID();
			urlMap.put(uuid.toString(), realUrl);
			// The local proxy speaks plain HTTP whatever the scheme of the real URL.
			localUrl = String.format("http://localhost:%d/%s", getPort(), uuid.toString());
		}
		return localUrl;
	}

	public String getRealUrl(String localUrl) {
		if (PatchProxy.isSupport(new Object[]{localUrl}, this, changeQuickRedirect, false,
				17301, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{localUrl}, this,
					changeQuickRedirect, false, 17301, new Class[]{String.class},
					String.class);
		} else if (urlMap.containsKey(localUrl)) {
			// The key is the request path without its leading slash, as cut by readHeader; an
			// unknown key is handed back as is, so the task then requests that string itself.
			return urlMap.get(localUrl);
		} else {
			return localUrl;
		}
	}

	/**
	 * http的header数据
	 * @ClassName: IMHttpHeader
	 */
	static class IMHttpHeader {
		public static ChangeQuickRedirect changeQuickRedirect;
		public static final String METHOD_GET = "GET";
		public static final String METHOD_POST = "POST";
		public static final String METHOD_CONNECT = "CONNECT";

		/**
		 * Upper bound in characters for one request line; a longer line is cut at this length and
		 * the rest is read as the next line.
		 */
		public static final int MAXLINESIZE = 8192;

		/**
		 * Header lines in arrival order with "\r" removed and any Host line left out; readRequest
		 * treats an empty list as no request.
		 */
		private List<String> headerList = new ArrayList<String>();
		private String method = null;
		/**
		 * Target URL for the outgoing request, resolved from the request path by readHeader.
		 */
		private String realUrl = null;

		/**
		 * 读取header数据
		 * @param in inputstream
		 * @return IMHttpHeader 返回类型
		 */
		public final static IMHttpHeader readHeader(InputStream in)
				throws IOException {
			if (PatchProxy.isSupport(new Object[] { in }, null,
					changeQuickRedirect, true, 17284,
					new Class[] { InputStream.class }, IMHttpHeader.class)) {
				return (IMHttpHeader) PatchProxy.accessDispatch(
						new Object[] { in }, null, changeQuickRedirect,
						true, 17284, new Class[] { InputStream.class },
						IMHttpHeader.class);
			}

			// The stream is read one byte at a time and each byte is cast to a char, so bytes
			// become single characters instead of being decoded as UTF-8.
			IMHttpHeader header = new IMHttpHeader();

			StringBuilder line = new StringBuilder();// 每行请求头的数据
			while (true) {
				char ch = (char) in.read();
				if (ch == '\n') {
					break;
				}
				line.append(ch);
				if (line.length() == MAXLINESIZE) {
					break;
				}
			}
			// A first line naming none of CONNECT, GET or POST yields a header with no method, no
			// URL and no lines, which readRequest treats as no request.
			if (!line.toString().contains(METHOD_CONNECT)
					&& !line.toString().contains(METHOD_GET)
					&& !line.toString().contains(METHOD_POST)) {
				return header;
			}
			// Example: "GET /abc HTTP/1.1\r" splits into "GET", "/abc" and the version;
			// substring(1) strips the slash to give the key "abc".
			StringTokenizer st = new StringTokenizer(line.toString());
			header.method = st.nextToken();

			String localUrl = st.nextToken().substring(1);
			// The lookup goes through getInstance, so it uses the urlMap of whichever instance is
			// current.
			header.realUrl = IMStreamProxy.getInstance().getRealUrl(localUrl);

			while (true) {
				line = new StringBuilder();
				while (true) {
					char ch = (char) in.read();
					if (ch == '\n') {
						break;
					}
					line.append(ch);
					if (line.length() == MAXLINESIZE) {
						break;
					}
				}
				// A blank line is just "\r" (length 1) or empty and ends the headers; anything
				// longer is a header line whose last character, normally "\r", is trimmed.
				if (line.length() > 1) {
					// 去掉行尾的一个字符(通常是\r)
					if (header.notTooLong()) {
						// notTooLong is tested before each add, so at most 17 lines are kept: at
						// 16 entries one more is added, and at 17 reading stops with any remaining
						// header lines left unread in the stream.
						header.addHeaderString(line.substring(0, line.length() - 1));
					} else {
						return header;
					}
				} else {
					return header;
				}
			}
		}

		private void addHeaderString(String headerString) {
			if (PatchProxy.isSupport(new Object[] { headerString }, this,
					changeQuickRedirect, false, 17285,
					new Class[] { String.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { headerString },
						this, changeQuickRedirect, false, 17285,
						new Class[] { String.class }, void.class);
				return;
			}

			// Removes any "\r" still inside the line, since readHeader only trims the last
			// character.
			headerString = headerString.replaceAll("\r", "");
			// Host names the local proxy; dropping it leaves the client library to send a Host for
			// the real target. startsWith is case-sensitive, so only a line spelled "Host" this
			// way is dropped.
			if (headerString.startsWith("Host")) {
				return;
			}
			headerList.add(headerString);
		}
		

		public String toString() {
			if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
					false, 17286, new Class[] {}, String.class)) {
				return (String) PatchProxy.accessDispatch(new Object[] {},
						this, changeQuickRedirect, false, 17286, new Class[] {},
						String.class);
			}

			// Rebuilds the header block in wire form: each kept line ends with CRLF and an empty
			// line closes it, so the lines A and B give "A\r\nB\r\n\r\n".
			StringBuilder resultHeaderBuilder = new StringBuilder();
			for (String line : headerList) {
				resultHeaderBuilder.append(line).append("\r\n");
			}
			resultHeaderBuilder.append("\r\n");

			return resultHeaderBuilder.toString();
		}

		public boolean notTooLong() {
			if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
					false, 17287, new Class[] {}, boolean.class)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[] {},
						this, changeQuickRedirect, false, 17287, new Class[] {},
						boolean.class);
			}
			// 16 is the last size at which one more line may still be added.
			return headerList.size() <= 16;
		}

		/**
		 * Returns the live list rather than a copy; readRequest tests its size.
		 */
		public List<String> getHeader() {
			return headerList;
		}

		public void setHeader(List<String> header) {
			this.headerList = header;
		}

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}
	}
	
	
	/**
	 * Custom implementation of {@link org.apache.http.conn.ClientConnectionManager}
	 * whose connections parse responses with {@link IcyLineParser}
	 */
	class MyClientConnManager extends SingleClientConnManager {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * Private, so only code inside IMStreamProxy builds it; download passes the client's
		 * default params and a registry for http and https.
		 */
		private MyClientConnManager(final HttpParams params, final SchemeRegistry schemeRegistry) {
			super(params, schemeRegistry);
		}

		/**
		 * SingleClientConnManager gets its operator from this hook, and returning
		 * MyClientConnectionOperator makes every connection it opens a MyClientConnection.
		 */
		@Override
		public ClientConnectionOperator createConnectionOperator(final SchemeRegistry schreg) {
			if (PatchProxy.isSupport(new Object[] { schreg }, this,
					changeQuickRedirect, false, 17294,
					new Class[] { SchemeRegistry.class },
					ClientConnectionOperator.class)) {
				return (ClientConnectionOperator) PatchProxy.accessDispatch(
						new Object[] { schreg }, this, changeQuickRedirect,
						false, 17294,
						new Class[] { SchemeRegistry.class },
						ClientConnectionOperator.class);
			}
			return new MyClientConnectionOperator(schreg);
		}
	}
	
	class MyClientConnectionOperator extends DefaultClientConnectionOperator {
		public static ChangeQuickRedirect changeQuickRedirect;

		public MyClientConnectionOperator(SchemeRegistry sr) {
			super(sr);
		}

		/**
		 * Called for each new connection; returning MyClientConnection routes its responses
		 * through IcyLineParser.
		 */
		@Override
		public OperatedClientConnection createConnection() {
			if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
					false, 17293, new Class[] {}, OperatedClientConnection.class)) {
				return (OperatedClientConnection) PatchProxy.accessDispatch(
						new Object[] {}, this, changeQuickRedirect, false,
						17293, new Class[] {}, OperatedClientConnection.class);
			}
			return new MyClientConnection();
		}
	}
	
	class MyClientConnection extends DefaultClientConnection {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * Only the line parser changes: DefaultResponseParser still reads the status line and
		 * headers as usual but parses lines with IcyLineParser.
		 */
		@Override
		public HttpMessageParser createResponseParser(final SessionInputBuffer buffer, final HttpResponseFactory responseFactory,
				final HttpParams params) {
			if (PatchProxy.isSupport(new Object[] { buffer, responseFactory,
					params }, this, changeQuickRedirect, false, 17292,
					new Class[] { SessionInputBuffer.class,
							HttpResponseFactory.class, HttpParams.class },
					HttpMessageParser.class)) {
				return (HttpMessageParser) PatchProxy.accessDispatch(
						new Object[] { buffer, responseFactory, params },
						this, changeQuickRedirect, false, 17292,
						new Class[] { SessionInputBuffer.class,
								HttpResponseFactory.class, HttpParams.class },
						HttpMessageParser.class);
			}
			return new DefaultResponseParser(buffer, new IcyLineParser(), responseFactory, params);
		}
	}
	

	private class IcyLineParser extends BasicLineParser {
		/**
		 * Protocol name that some streaming servers send in their status line in place of
		 * "HTTP/x.y", as in "ICY 200 OK".
		 */
		private static final String ICY_PROTOCOL_NAME = "ICY";
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public boolean hasProtocolVersion(final CharArrayBuffer buffer, final ParserCursor cursor) {
			if (PatchProxy.isSupport(new Object[] { buffer, cursor }, this,
					changeQuickRedirect, false, 17281,
					new Class[] { CharArrayBuffer.class, ParserCursor.class },
					boolean.class)) {
				return (Boolean) PatchProxy
						.accessDispatch(new Object[] { buffer, cursor },
								this, changeQuickRedirect, false, 17281,
								new Class[] { CharArrayBuffer.class,
										ParserCursor.class }, boolean.class);
			} else if (super.hasProtocolVersion(buffer, cursor)) {
				return true;
			} else {
				// Reached only when the standard check fails, and repeats it for the ICY name.
				// Example: for "  ICY 200 OK" at position 0 the index skips to 2 and "ICY" matches
				// there.
				int index = cursor.getPos();

				final int protolength = ICY_PROTOCOL_NAME.length();
				if (buffer.length() >= protolength) { // long enough for this
														// protocol
					if (index < 0) {
						// end of line, check the last characters
						index = buffer.length() - protolength;
					} else if (index == 0) {
						// beginning of line, tolerate leading whitespace
						while ((index < buffer.length()) && HTTP.isWhitespace(buffer.charAt(index))) {
							index++;
						}
					}
					// The bound check keeps substring inside the buffer when the whitespace skip
					// ran near the end, for example on a line of only spaces.
					if (index + protolength <= buffer.length()
							&& buffer.substring(index, index + protolength).equals(ICY_PROTOCOL_NAME)) {
						return true;
					}
				}
				return false;
			}
		}

		@Override
		public ProtocolVersion parseProtocolVersion(final CharArrayBuffer buffer, final ParserCursor cursor) throws ParseException {
			if (PatchProxy.isSupport(new Object[] { buffer, cursor }, this,
					changeQuickRedirect, false, 17282,
					new Class[] { CharArrayBuffer.class, ParserCursor.class },
					ProtocolVersion.class)) {
				return (ProtocolVersion) PatchProxy.accessDispatch(
						new Object[] { buffer, cursor }, this,
						changeQuickRedirect, false, 17282,
						new Class[] { CharArrayBuffer.class,
								ParserCursor.class }, ProtocolVersion.class);
			}

			if (buffer == null) {
				throw new IllegalArgumentException("Char array buffer may not be null");
			}
			if (cursor == null) {
				throw new IllegalArgumentException("Parser cursor may not be null");
			}

			final int protolength = ICY_PROTOCOL_NAME.length();

			final int indexFrom = cursor.getPos();
			final int indexTo = cursor.getUpperBound();

			skipWhitespace(buffer, cursor);

			// i is the first non-blank position; requiring three name characters plus four more
			// rejects lines too short for a version and status, so "ICY 200 OK" from 0 needs 7 of
			// its 10 characters and passes, while "ICY 2" fails.
			final int i = cursor.getPos();

			// long enough for a protocol version?
			if (i + protolength + 4 > indexTo) {
				throw new ParseException("Not a valid protocol version: " + buffer.substring(indexFrom, indexTo));
			}

			// check the protocol name
			if (!buffer.substring(i, i + protolength).equals(ICY_PROTOCOL_NAME)) {
				// A line not starting with ICY, such as "HTTP/1.1 200 OK", is parsed by the
				// standard rules from the whitespace-skipped cursor.
				return super.parseProtocolVersion(buffer, cursor);
			}

			// Moves past "ICY" only; the space and status code after it are left for the
			// status-line parser.
			cursor.updatePos(i + protolength);

			// ICY carries no version number, so version 1.0 of the parser's default protocol is
			// reported, and the status line is later written to the client in HTTP form.
			return createProtocolVersion(1, 0);
		}

		@Override
		public StatusLine parseStatusLine(final CharArrayBuffer buffer, final ParserCursor cursor) throws ParseException {
			if (PatchProxy.isSupport(new Object[] { buffer, cursor }, this,
					changeQuickRedirect, false, 17283,
					new Class[] { CharArrayBuffer.class, ParserCursor.class },
					StatusLine.class)) {
				return (StatusLine) PatchProxy.accessDispatch(
						new Object[] { buffer, cursor }, this,
						changeQuickRedirect, false, 17283,
						new Class[] { CharArrayBuffer.class,
								ParserCursor.class }, StatusLine.class);
			}
			// The inherited logic obtains the version through the overridden parseProtocolVersion,
			// which is how ICY status lines are accepted.
			return super.parseStatusLine(buffer, cursor);
		}
	}

	class IMProxyTask extends Thread {
		public static ChangeQuickRedirect changeQuickRedirect;

		private static final String TAG = "IMProxyTask";
		/**
		 * Connection from the local client; processRequest closes it when it rejects the request
		 * or finishes copying.
		 */
		Socket clientSocket;

		public IMProxyTask(Socket clientSocket) {
			this.clientSocket = clientSocket;
		}

		public void run() {
			if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
					false, 17288, new Class[] {}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {}, this,
						changeQuickRedirect, false, 17288, new Class[] {},
						void.class);
				return;
			}
			super.run();
			try {
				// Reading and answering happen in order on this thread; a null header from
				// readRequest is still passed on so processRequest can close the socket.
				IMHttpHeader headerData = readRequest(clientSocket);/** 读取clientSocket的header */
				processRequest(headerData, clientSocket);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/** 读取clientSocket的header */
		private IMHttpHeader readRequest(Socket socket) {
			if (PatchProxy.isSupport(new Object[] { socket }, this,
					changeQuickRedirect, false, 17289,
					new Class[] { Socket.class }, IMHttpHeader.class)) {
				return (IMHttpHeader) PatchProxy.accessDispatch(
						new Object[] { socket }, this, changeQuickRedirect,
						false, 17289, new Class[] { Socket.class },
						IMHttpHeader.class);
			}
			IMHttpHeader headerData;
			try {
				// Parses straight from the socket stream, so this blocks until the client has sent
				// its request line and headers.
				headerData = IMHttpHeader.readHeader(socket.getInputStream());
			} catch (IOException ex) {
				Log.e(TAG, "Error parsing request", ex);
				return null;
			}

			// An empty list covers both a first line with none of the three methods and a request
			// line followed at once by a blank line; both are dropped as no request.
			if (headerData.getHeader().size() == 0) {
				Log.i(TAG, "Proxy client closed connection without a request.");
				return null;
			}

			return headerData;
		}

		/** 下载文件 */
		private HttpResponse download(IMHttpHeader headerData) {
			if (PatchProxy.isSupport(new Object[] { headerData }, this,
					changeQuickRedirect, false, 17290,
					new Class[] { IMHttpHeader.class }, HttpResponse.class)) {
				return (HttpResponse) PatchProxy.accessDispatch(
						new Object[] { headerData }, this, changeQuickRedirect,
						false, 17290, new Class[] { IMHttpHeader.class },
						HttpResponse.class);
			}
			HttpResponse response = null;
			HttpRequestBase getRequest;

			// This first client only supplies default params; it is replaced by one built on
			// MyClientConnManager so ICY status lines parse. A new client and manager per request
			// means no connection is shared between tasks.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			SchemeRegistry registry = new SchemeRegistry();
			// Ports 80 and 443 apply when the real URL names none; https uses the library's
			// standard SSL socket factory.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));
			
			MyClientConnManager conman = new MyClientConnManager(httpClient.getParams(), registry);
			httpClient = new DefaultHttpClient(conman, httpClient.getParams());
			
			// CONNECT is sent upstream as a GET of the mapped URL.
			if (headerData.getMethod().equals(IMHttpHeader.METHOD_GET)) {
				getRequest = IMProxyUtil.getInstance().createHttpGet(headerData.realUrl);
			} else if (headerData.getMethod().equals(IMHttpHeader.METHOD_POST)) {
				getRequest = IMProxyUtil.getInstance().createHttpPost(headerData.realUrl);
			} else if (headerData.getMethod().equals(IMHttpHeader.METHOD_CONNECT)) {
				getRequest = IMProxyUtil.getInstance().createHttpGet(headerData.realUrl);
			} else {
				getRequest = null;
			}
			
			try {
				// Copies the client's headers onto the outgoing request. Example: "Range:
				// bytes=100-" splits at the first colon into "Range" and "bytes=100-", with one
				// leading space dropped; lines with no colon, a leading colon or nothing after the
				// colon are skipped.
				for (int i = 0; i < headerData.headerList.size(); i++) {
					try {
						String tempHeader = headerData.headerList.get(i);
						if (tempHeader == null || !tempHeader.contains(":")) {
							continue;
						}
						int index = tempHeader.indexOf(":");
						int length = tempHeader.length();
						if (index <= 0 || index + 1 >= length) {
							continue;
						}
						String name = tempHeader.substring(0, index);
						String value = tempHeader.substring(index + 1);
						if (value != null && value.startsWith(" ")) {
							value = value.substring(1);
						}
						getRequest.addHeader(name, value);
					} catch (Exception e) {
						// A failure on one header is logged and the remaining headers are still
						// copied.
						e.printStackTrace();
					}
				}
				Log.d(TAG, "starting download");
				// Runs synchronously; the response entity stays open for processRequest to stream.
				response = httpClient.execute(getRequest);
				Log.d(TAG, "downloaded");
			} catch (ClientProtocolException ex) {
				Log.e(TAG, "Error downloading", ex);
			} catch (IOException ex) {
				Log.e(TAG, "Error downloading", ex);
			}
			// Null when execution failed with a protocol or I/O error; processRequest then just
			// closes the client.
			return response;
		}

		/** 处理response */
		private void processRequest(IMHttpHeader headerData,
				Socket clientSocket) throws IllegalStateException, IOException {
			if (PatchProxy.isSupport(new Object[] { headerData, clientSocket },
					this, changeQuickRedirect, false, 17291, new Class[] {
							IMHttpHeader.class, Socket.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { headerData,
						clientSocket }, this, changeQuickRedirect, false,
						17291, new Class[] { IMHttpHeader.class, Socket.class },
						void.class);
				return;
			}

			if (headerData == null) {
				clientSocket.close();
				return;
			}

			Log.d(TAG, "processing");

			HttpResponse imageRes = download(headerData);
			if (imageRes == null) {
				clientSocket.close();
				return;
			}

			Log.d(TAG, "downloading...");
			// Body stream still tied to the live upstream connection; it is read only after the
			// headers have been written.
			InputStream imageStream = imageRes.getEntity().getContent();
			// Copies the status line and headers into a standalone response from which the reply
			// to the client is built.
			HttpResponse response = new BasicHttpResponse(imageRes.getStatusLine());
			response.setHeaders(imageRes.getAllHeaders());

			Log.d(TAG, "reading headers");

			StringBuilder httpString = new StringBuilder();
			// Lines are ended with a bare "\n" rather than CRLF; an upstream ICY reply reaches the
			// client as an HTTP/1.0 status line.
			httpString.append(response.getStatusLine().toString()).append("\n");
			for (Header header : response.getAllHeaders()) {
				// Transfer-Encoding is dropped because the entity stream already yields the
				// decoded body, so a chunked label would not match the bytes sent.
				if (HTTP.TRANSFER_ENCODING.equalsIgnoreCase(header.getName())) {
					continue;
				}
				httpString.append(header.getName()).append(": ").append(header.getValue()).append("\n");
			}

			// The empty line ends the header block; body bytes follow directly.
			httpString.append("\n");
			Log.d(TAG, "headers done");
			byte[] buffer;
			try {
				// getBytes encodes with the platform default charset.
				buffer = httpString.toString().getBytes();

				Log.d(TAG, "writing to client");
				clientSocket.getOutputStream().write(buffer, 0, buffer.length);
				clientSocket.getOutputStream().flush();

				int readBytes = -1;
				// Copies in 50 KB chunks; isRunning is checked before each read, so after stop a
				// stream ends within one more chunk.
				byte[] buff = new byte[50 * 1024];
				while (IMStreamProxy.isRunning && (readBytes = imageStream.read(buff, 0, buff.length)) != -1) {
					clientSocket.getOutputStream().write(buff, 0, readBytes);
				}
			} catch (Exception e) {
				Log.e("", e.getMessage(), e);
			} finally {
				// Closes the upstream stream and the client socket whether the copy ended at end
				// of stream, on stop or on an error.
				if (imageStream != null) {
					imageStream.close();
				}
				clientSocket.close();
			}
		}
	}
}
