package garrifen.com.android.todo;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * How a password is kept on the device: a salted PBKDF2 hash, "salt:hash" in Base64, never the
 * password itself.
 */
public class PasswordHash {

    public static String hash(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                + Base64.encodeToString(pbkdf2(password, salt), Base64.NO_WRAP);
    }

    /** Whether the password is the one kept; a value kept in clear before hashing is compared as it is. */
    public static boolean matches(String password, String stored) {
        String[] parts = stored == null ? new String[0] : stored.split(":", -1);
        try {
            byte[] kept = parts.length == 2 ? Base64.decode(parts[1], Base64.NO_WRAP) : null;
            if (kept != null && kept.length == 32) {
                return MessageDigest.isEqual(pbkdf2(password, Base64.decode(parts[0], Base64.NO_WRAP)), kept);
            }
        } catch (IllegalArgumentException e) {
            // not Base64: a password kept in clear
        }
        return password.equals(stored);
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
