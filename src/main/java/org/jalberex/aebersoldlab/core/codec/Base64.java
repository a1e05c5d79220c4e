package org.jalberex.aebersoldlab.core.codec;

import java.nio.charset.Charset;

import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * <p>Encodes and decodes character sequences and byte arrays to and from base-64 byte representation.</p>
 * <p/>
 * <p>Character sequences and the resulting base-64 bytes are encoded with the same character set
 * ({@link Charset}), so this class provides greater safety over directly using an encoder
 * on character bytes, since decoding with a character set of a different codec would go undetected
 *
 * @see Charset
 */
public final class Base64 {

    private static Base64 DEFAULT = new Base64();

    public static Base64 getDefault() { return DEFAULT; }

    private Charset charset;

    /** Creates the instance using {@link java.nio.charset.Charset#defaultCharset()}. */
    public Base64() { this(Charset.defaultCharset()); }

    /**
     * Creates the instance using the specified {@code charset}.
     * @param charset the byte encoding to encode and decode the CharSequence to be (en/de)coded.
     */
    public Base64(Charset charset) {
        this.charset = charset;
    }

    /**
     * <p>Encodes the specified character sequence into base-64 bytes, which are then themselves encoded
     * (with character encoding from {@code charset}).</p>
     * @param plain the character sequence that is to be encoded.
     * @return the resulting base-64 bytes as character string.
     */
    public String encode(CharSequence plain) {
        byte[] encoded = org.apache.commons.codec.binary.Base64.encodeBase64(LangUtils.encode(plain, charset));
        return LangUtils.decode(encoded, charset);
    }

    /**
     * <p>Encodes the specified character sequence into bytes (with character encoding from {@code charset})
     * and decodes those base-64 bytes.</p>
     * @param encoded the base-64 character sequence that is to be decoded.
     * @return the resulting decoded bytes.
     */
    public byte[] decode(CharSequence encoded) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(LangUtils.encode(encoded, charset));
    }
}
