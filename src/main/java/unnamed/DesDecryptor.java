/*
 * Decrypts Base64 text that was encrypted with DES in CBC mode with PKCS5 padding, building the
 * DES key from a string and using a fixed eight-byte IV. decrypt decodes the Base64, passes the
 * bytes to decryptBytes and builds a String from the plaintext. Any failure along the way yields
 * an empty string instead of an exception.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesDecryptor
{
    
    private static byte[] decryptBytes(final String seed, final byte[] src) throws Exception
    {
        
        try
        {
            
            // DESKeySpec takes the first eight bytes of the seed in the platform default charset
            // and throws if there are fewer than eight.
            final DESKeySpec desKey = new DESKeySpec(seed.getBytes());
            
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final SecretKey securekey = keyFactory.generateSecret(desKey);
            
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            
            cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
            return cipher.doFinal(src);
        }
        catch (final Exception e)
        {
            throw new Exception(e);
        }
    }
    
    public static String decrypt(final String password, String encrypted)
    {
        String text = "";
        
        try
        {
            byte[] b = Base64.decode(encrypted, Base64.DEFAULT);
            b = decryptBytes(password, b);
            text = new String(b);
        }
        catch (final Exception e)
        {
        }
        return text;
    }
}
