// Stand-in for Minecraft's PacketByteBuf (Minecraft is not served here): a growing buffer written, then read.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class class_2540 {
    private ByteBuffer written = ByteBuffer.allocate(256);
    private int readerIndex;

    private ByteBuffer room(int bytes) {
        if (written.remaining() < bytes) {
            written = ByteBuffer.allocate(2 * (written.capacity() + bytes)).put(written.flip());
        }
        return written;
    }

    private ByteBuffer read(int bytes) {
        ByteBuffer slice = written.slice(readerIndex, bytes);
        readerIndex += bytes;
        return slice;
    }

    public void method_53002(int value) {
        room(4).putInt(value);
    }

    public int readInt() {
        return read(4).getInt();
    }

    public void method_52940(double value) {
        room(8).putDouble(value);
    }

    public double readDouble() {
        return read(8).getDouble();
    }

    public void method_52964(boolean value) {
        room(1).put((byte) (value ? 1 : 0));
    }

    public boolean readBoolean() {
        return read(1).get() != 0;
    }

    public void method_10817(Enum<?> value) {
        // Writes the ordinal as a fixed four-byte int, unlike Minecraft's buffer, which writes a
        // VarInt. String and collection lengths differ in the same way, and strings have no length
        // limit here.
        method_53002(value.ordinal());
    }

    public <E extends Enum<E>> E method_10818(Class<E> type) {
        return type.getEnumConstants()[readInt()];
    }

    public void method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_53002(bytes.length);
        room(bytes.length).put(bytes);
    }

    public String method_19772() {
        int length = readInt();
        return StandardCharsets.UTF_8.decode(read(length)).toString();
    }

    public <T> void method_34062(Collection<T> values, BiConsumer<class_2540, T> writer) {
        method_53002(values.size());
        values.forEach(value -> writer.accept(this, value));
    }

    public <T> List<T> method_34066(Function<class_2540, T> reader) {
        int size = readInt();
        List<T> values = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            values.add(reader.apply(this));
        }
        return values;
    }
}
