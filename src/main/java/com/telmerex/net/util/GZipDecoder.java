/*
 * Turns a byte payload that may or may not be gzip-compressed into plain text or raw bytes. Both
 * public methods read the first two bytes through getShort, wrap the stream in GZIPInputStream
 * only when they equal the gzip magic 0x1f8b, and otherwise read the bytes as they are. A failure
 * during reading is printed and reported to the caller as a null return.
 */
package com.telmerex.net.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class GZipDecoder {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static int getShort(byte[] data) {
		// Combines two bytes big-endian: for 0x1f and 0x8b this gives 0x1f00 | 0x8b = 0x1f8b; the
		// second byte is masked with 0xff so its sign bit does not spread into the high bits.
		return (int) ((data[0] << 8) | data[1] & 0xff);
	}

	public static String getRealString(byte[] data) {
		if(PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 18109, new Class[]{byte[].class}, String.class)) {
			return (String)PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 18109, new Class[]{byte[].class}, String.class);
		} else {
			// This runs outside the try block, so null data or data shorter than two bytes throws
			// instead of returning null.
			int header = getShort(new byte[]{data[0], data[1]});
			boolean zip = false;
			if (header == 0x1f8b) {
				zip = true;
			}
			StringBuilder sb = new StringBuilder();
			try {
				InputStream in = new ByteArrayInputStream(data);
				if (zip==true)
					in = new GZIPInputStream(in);

				// Bytes are decoded with the platform default charset, and readLine strips line
				// terminators, so multi-line text is joined with no separator, e.g. "a\nb" becomes
				// "ab".
				BufferedReader br = new BufferedReader(new InputStreamReader(in), 1000);
				String line = br.readLine();
				while(line != null){
					sb.append(line);
					line = br.readLine();
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return sb.toString();
		}
	}

	public static byte[] getRealByte(byte[] data) {
		if(PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 18110, new Class[]{byte[].class}, byte[].class)) {
			return (byte[])PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 18110, new Class[]{byte[].class}, byte[].class);
		} else {
			int header = getShort(new byte[]{data[0], data[1]});
			boolean zip = false;
			if (header == 0x1f8b) {
				zip = true;
			}
			byte[] result = null;
			try {
				InputStream in = new ByteArrayInputStream(data);
				if (zip==true)
					in = new GZIPInputStream(in);
				ByteArrayOutputStream bOut = new ByteArrayOutputStream();
				final int BUF_SIZE = 1024;
				byte[] buf = new byte[BUF_SIZE];
				int size = 0;
				// Copies in 1024-byte chunks until read returns -1; for input without the gzip
				// header this is a plain copy of data.
				while( (size = in.read(buf, 0, buf.length)) != -1 )
					bOut.write(buf, 0, size);

				result = bOut.toByteArray();
				bOut.flush();
				bOut.close();

				in.close();
			} catch (Exception e) {
				// result is still null here, so a corrupt gzip body reaches the caller as null.
				e.printStackTrace();
			}
			return result;
		}
	}
}
