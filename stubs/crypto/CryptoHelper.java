// Stand-in for the save encryption library crypto.CryptoHelper, which can't be had here: an AES-GCM
// key derived with PBKDF2 from the password, the label and the salt; the output is Base64 of the
// random IV followed by the ciphertext.
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper {
    private static final int IV_LENGTH = 12;
    private static final SecureRandom random = new SecureRandom();
    private final SecretKeySpec key;

    private CryptoHelper(SecretKeySpec key) {
        this.key = key;
    }

    public static CryptoHelper create(String password, String label, byte[] salt) {
        try {
            byte[] labelBytes = label.getBytes(StandardCharsets.UTF_8);
            byte[] fullSalt = new byte[labelBytes.length + salt.length];
            System.arraycopy(labelBytes, 0, fullSalt, 0, labelBytes.length);
            System.arraycopy(salt, 0, fullSalt, labelBytes.length, salt.length);
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), fullSalt, 10000, 256);
            byte[] bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return new CryptoHelper(new SecretKeySpec(bytes, "AES"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text is not Base64, too short, or was not sealed with this key. */
    public String decrypt(String text) {
        try {
            byte[] in = Base64.getDecoder().decode(text);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
