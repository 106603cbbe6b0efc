// Stand-in for Minecraft's FriendlyByteBuf: only the members this mod calls. Real bytes in a growable array.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] bytes;
    private int writerIndex;
    private int readerIndex;

    /** Host plumbing: an empty buffer to write into. */
    public FriendlyByteBuf() {
        this.bytes = new byte[64];
    }

    /** Host plumbing: a buffer that reads the given bytes. */
    public FriendlyByteBuf(byte[] data) {
        this.bytes = Arrays.copyOf(data, Math.max(data.length, 1));
        this.writerIndex = data.length;
    }

    /** Host plumbing: the written bytes. */
    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, writerIndex);
    }

    /** Netty's readableBytes. */
    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    private void ensure(int more) {
        if (writerIndex + more > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + more));
        }
    }

    private byte next() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("read past the " + writerIndex + " bytes written");
        }
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeByte(int value) {
        ensure(1);
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return next() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        writeByte(value >>> 24);
        writeByte(value >>> 16);
        writeByte(value >>> 8);
        return writeByte(value);
    }

    public int readInt() {
        return ((next() & 0xFF) << 24) | ((next() & 0xFF) << 16) | ((next() & 0xFF) << 8) | (next() & 0xFF);
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        long high = readInt() & 0xFFFFFFFFL;
        long low = readInt() & 0xFFFFFFFFL;
        return (high << 32) | low;
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte b;
        // There is no five-byte cap, whereas Minecraft throws "VarInt too big" once a varint runs
        // longer than five bytes.
        do {
            b = next();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeUtf: varint byte length, then UTF-8 bytes */
    public FriendlyByteBuf m_130070_(String text) {
        // Any length is written, whereas Minecraft's writeUtf throws an EncoderException for text
        // over 32767 chars.
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        ensure(utf.length);
        System.arraycopy(utf, 0, bytes, writerIndex, utf.length);
        writerIndex += utf.length;
        return this;
    }

    /** readUtf (max 32767 chars) */
    public String m_130277_() {
        return m_130136_(32767);
    }

    /** readUtf(maxLength) */
    public String m_130136_(int maxLength) {
        // Minecraft throws a DecoderException for a byte length above three times maxLength or
        // below zero before reading, and for too many chars after it; this stub checks only
        // readable bytes and char count, and throws other exception types.
        int length = m_130242_();
        if (length > readableBytes()) throw new IndexOutOfBoundsException("string of " + length + " bytes exceeds the readable bytes");
        String text = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (text.length() > maxLength) throw new IllegalStateException("read a string of " + text.length() + " chars, more than the " + maxLength + " allowed");
        return text;
    }

    /** writeBlockPos (packed long) */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.m_121878_());
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        return BlockPos.m_122022_(readLong());
    }
}
