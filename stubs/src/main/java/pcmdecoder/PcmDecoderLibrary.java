// Stand-in for the native library pcmdecoder (libpcmdecoder.so) behind KSongPcmDecoder, which can't
// be had: two decoder slots (0 FIRST, 1 SECOND), each decoding one file to interleaved 16-bit stereo
// samples: an MP3 through jlayer (a mono one is heard on both sides), any other file as the raw
// little-endian 16-bit stereo PCM the karaoke recorder writes. ShadowKSongPcmDecoder binds
// KSongPcmDecoder's native methods to it.
package pcmdecoder;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class PcmDecoderLibrary {
    /** The return values KSongPcmDecoder names. */
    public static final int DECODER_EOF = -2;
    public static final int DECODER_ERROR = -3;
    private static final int CHANNELS = 2;

    /** One slot's decoded file and read position (in interleaved samples). */
    private static final class Slot {
        short[] samples = new short[0];
        int rate = 44100;
        int position;
        boolean ready;
    }

    private static final Slot[] SLOTS = {new Slot(), new Slot()};

    private PcmDecoderLibrary() {
    }

    /**
     * Decodes path into the slot, from skipSeconds on and for readSec seconds (0 or less: to the
     * end). A file that can't be read leaves the slot empty, and its reads answer DECODER_ERROR.
     */
    public static synchronized void setup(int index, String path, int skipSeconds, int readSec) {
        Slot slot = new Slot();
        try {
            if (path.toLowerCase().endsWith(".mp3")) {
                decodeMp3(path, slot);
            } else {
                byte[] raw = Files.readAllBytes(Paths.get(path));
                slot.samples = new short[raw.length / 2];
                for (int i = 0; i < slot.samples.length; i++) {
                    slot.samples[i] = (short) ((raw[2 * i] & 0xff) | (raw[2 * i + 1] << 8));
                }
            }
            int from = (int) Math.min(slot.samples.length, (long) Math.max(0, skipSeconds) * slot.rate * CHANNELS);
            int to = readSec <= 0 ? slot.samples.length
                    : (int) Math.min(slot.samples.length, from + (long) readSec * slot.rate * CHANNELS);
            short[] window = new short[(to - from) / CHANNELS * CHANNELS];
            System.arraycopy(slot.samples, from, window, 0, window.length);
            slot.samples = window;
            slot.ready = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SLOTS[index] = slot;
    }

    /** Copies up to numSamples samples on from the read position; DECODER_EOF when none are left. */
    public static synchronized int getSamples(int index, short[] buffer, int numSamples) {
        Slot slot = SLOTS[index];
        if (!slot.ready) {
            return DECODER_ERROR;
        }
        int n = Math.min(Math.min(numSamples, buffer.length), slot.samples.length - slot.position);
        if (n <= 0) {
            return DECODER_EOF;
        }
        System.arraycopy(slot.samples, slot.position, buffer, 0, n);
        slot.position += n;
        return n;
    }

    /** Moves to the time ms; returns the new position in interleaved samples. */
    public static synchronized long seekTo(int index, long ms) {
        Slot slot = SLOTS[index];
        return seekToSample(index, Math.max(0, ms) * slot.rate / 1000 * CHANNELS);
    }

    /** Moves to an interleaved sample position (kept on a frame and inside the file); returns it. */
    public static synchronized long seekToSample(int index, long sample) {
        Slot slot = SLOTS[index];
        slot.position = (int) Math.max(0, Math.min(slot.samples.length, sample / CHANNELS * CHANNELS));
        return slot.position;
    }

    /** The decoded length in whole seconds. */
    public static synchronized int getDurationSeconds(int index) {
        Slot slot = SLOTS[index];
        return slot.samples.length / CHANNELS / slot.rate;
    }

    private static void decodeMp3(String path, Slot slot) throws Exception {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer out = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                slot.rate = out.getSampleFrequency();
                short[] data = out.getBuffer();
                int length = out.getBufferLength();
                boolean mono = out.getChannelCount() == 1;
                for (int i = 0; i < length; i++) {
                    write(pcm, data[i]);
                    if (mono) {
                        write(pcm, data[i]);
                    }
                }
                bitstream.closeFrame();
            }
            bitstream.close();
        }
        byte[] raw = pcm.toByteArray();
        slot.samples = new short[raw.length / 2];
        for (int i = 0; i < slot.samples.length; i++) {
            slot.samples[i] = (short) ((raw[2 * i] & 0xff) | (raw[2 * i + 1] << 8));
        }
    }

    private static void write(ByteArrayOutputStream out, short v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
