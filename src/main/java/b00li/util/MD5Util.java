/*
 * Computes lowercase hex MD5 digests, either of a string's UTF-8 bytes or of a file's contents
 * read in 8192-byte chunks. Both paths format through toHex, and both print the exception and
 * return null on any failure, such as a missing file.
 */
package b00li.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util
{
	public static String MD5(String s)
	{
		try
		{
			return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static String getFileMD5String(File file)
	{
		InputStream in = null;
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				md5.update(buf, 0, n);
			return toHex(md5.digest());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	private static String toHex(byte[] bytes)
	{
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
			hex.append(String.format("%02x", b & 0xFF));
		return hex.toString();
	}
}
