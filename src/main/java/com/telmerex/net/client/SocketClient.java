/*
 * Opens blocking TCP connections with separate connect and read timeouts, writes one request
 * payload and hands back the reply stream. The static createSocket overloads build, tune and
 * connect a Socket, returning null instead of throwing, and closeSocket closes one while
 * swallowing errors. An instance is used in order: connect, then getInputStream and getStatusCode,
 * then disconnect to close what connect opened. Each method with a PatchProxy guard returns the
 * patched result, when PatchProxy reports one, without running its own body.
 */
package com.telmerex.net.client;

import com.telmerex.debug.Tracer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketClient {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and not final, so changing it alters every later createSocket call that relies on the
     * default.
     */
    public static int DEFAULT_CONNECT_TIME_OUT = 10000;
    public static int DEFAULT_READ_TIME_OUT = 30000;
    
    public static int MAX_DATA_SIZE = 5*1024*1024;
    
    private Socket clientSocket = null;
    private OutputStream os = null;
    private InputStream is = null;
    /**
     * Starts at 0; only connect writes it, and only -1, so a later successful connect on the same
     * instance still reports -1.
     */
    private int statusCode = 0;

    /**
     * Uses the default connect timeout (10000 ms) and the default read timeout (30000 ms).
     */
    public static Socket createSocket(String host, int port) {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(port)}, null, changeQuickRedirect, true, 18488, new Class[]{String.class, Integer.TYPE}, Socket.class)) {
            return (Socket) PatchProxy.accessDispatch(new Object[]{host, new Integer(port)}, null, changeQuickRedirect, true, 18488, new Class[]{String.class, Integer.TYPE}, Socket.class);
        }
        return createSocket(host, port, DEFAULT_CONNECT_TIME_OUT, DEFAULT_READ_TIME_OUT);
    }

    /**
     * Returns a connected socket or null, since every exception, such as an unresolved host or a
     * connect timeout, is caught here. Example: timeout 0 and tag 0 give 10000 ms for both connect
     * and reads, while createSocket(host, port) gives 10000 and 30000.
     */
    public static Socket createSocket(String host, int port, int timeout, int tag) {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(port), new Integer(timeout), new Integer(tag)}, null, changeQuickRedirect, true, 18489, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Socket.class)) {
            return (Socket) PatchProxy.accessDispatch(new Object[]{host, new Integer(port), new Integer(timeout), new Integer(tag)}, null, changeQuickRedirect, true, 18489, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Socket.class);
        }
        Socket socketTemp = null;
        try {
        	Tracer.debug("connect....."+host+":"+port);
            if (timeout <= 0) {
                timeout = DEFAULT_CONNECT_TIME_OUT;
            }
            socketTemp = new Socket();
            // Disables Nagle's algorithm so small request writes go out at once.
            socketTemp.setTcpNoDelay(true);
            // Ranks short connection time above latency and bandwidth; this option has no effect
            // once the socket is connected, so it must precede connect.
            socketTemp.setPerformancePreferences(1, 0, 0);
            // The 4th argument is the read timeout (the connect timeout when it is 0 or below). A
            // stalled read then throws SocketTimeoutException.
            socketTemp.setSoTimeout(tag > 0 ? tag : timeout);                                           
            socketTemp.connect(new InetSocketAddress(host, port), timeout);
            Tracer.debug("receiveBufferSize():....."+String.valueOf(socketTemp.getReceiveBufferSize()));
            Tracer.debug("sendBufferSize():....."+String.valueOf(socketTemp.getSendBufferSize()));
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the half-built socket so a failed connect does not leave it open.
            closeSocket(socketTemp);
            socketTemp = null;
        }
        return socketTemp;
    }

    public static void closeSocket(Socket socket) {
        if (PatchProxy.isSupport(new Object[]{socket}, null, changeQuickRedirect, true, 18490, new Class[]{Socket.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{socket}, null, changeQuickRedirect, true, 18490, new Class[]{Socket.class}, Void.TYPE);
            return;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success the socket and input stream are kept for getInputStream and disconnect; a null
     * socket, an unconnected or closed one, or any exception sets statusCode to -1 without
     * throwing. Null data sends nothing but still opens the input stream.
     */
    public void connect(String host, int port, byte[] data) {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(port), data}, this, changeQuickRedirect, false, 18491, new Class[]{String.class, Integer.TYPE, byte[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host, new Integer(port), data}, this, changeQuickRedirect, false, 18491, new Class[]{String.class, Integer.TYPE, byte[].class}, Void.TYPE);
            return;
        }
        try {
            clientSocket = createSocket(host, port);
            OutputStream os = null;
            if (clientSocket != null)
            {
            	if (!clientSocket.isConnected() || clientSocket.isClosed())
            	{
	            	statusCode = -1;
	            	return;
            	}
            	else
            	{	            	            	
            		os = clientSocket.getOutputStream();
            	}
            }
            else
            {
            	statusCode = -1;
            	return;
            }
            if (os != null) {
                if (data != null)
                    os.write(data);
                is = clientSocket.getInputStream();
                // available() only counts bytes already buffered, so this logs without waiting for
                // the reply.
                Tracer.debug("is.available()......"+is.available());
            }
        } catch (Exception e) {
        	statusCode = -1;
            e.printStackTrace();
        }
    }

    public InputStream getInputStream() {
        return is;
    }

    public void disconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18492, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (os != null)
                os.close();
            if (is != null)
                is.close();
            closeSocket(clientSocket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public int getStatusCode() {
        return statusCode;
    }
}
