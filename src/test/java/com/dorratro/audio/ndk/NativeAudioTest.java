/*
 * Drives native audio code through its Java wrappers, using a generated tone written to a
 * temporary file. Resample turns 16 kHz audio into 8 kHz for whole files and single frames.
 * SoundChangeProcessing alters a file and frames, with frame output that flushData hands back.
 * eAACCodec encodes the PCM file to AAC in ADTS framing.
 */
package com.dorratro.audio.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tt52.codec_aac.eAACCodec;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAudioTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // 100 ms of a 440 Hz tone at 16 kHz, as native-order 16-bit PCM.
    private static short[] tone() {
        // 1600 samples at 16000 Hz make 0.1 s; an amplitude of 8000 stays well inside the short
        // range.
        short[] samples = new short[1600];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
        }
        return samples;
    }

    private static byte[] bytes(short[] samples) {
        // Two bytes per sample: the tone's 1600 samples give 3200 bytes, in native order as the
        // native code reads them.
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.nativeOrder());
        buffer.asShortBuffer().put(samples);
        return buffer.array();
    }

    private File pcmFile() throws Exception {
        File file = folder.newFile("in.pcm");
        Files.write(file.toPath(), bytes(tone()));
        return file;
    }

    @Test
    public void resamplesFileAndFrameTo8kHz() throws Exception {
        Resample resample = new Resample();
        assertTrue(resample.init(16000, 8000, 1));
        File out = new File(folder.getRoot(), "out.pcm");
        assertTrue(resample.processFile(pcmFile().getPath(), out.getPath()));
        // The 3200 input bytes halved from 16 kHz to 8 kHz give 800 samples, which is 1600 bytes.
        assertEquals(1600, out.length());

        short[] frame = new short[160];
        Arrays.fill(frame, (short) 1000);
        // A constant 160-sample frame should come out as 80 samples with its level kept; the last
        // sample is checked.
        short[] resampled = resample.processFrame(frame);
        assertEquals(80, resampled.length);
        assertEquals(1000, resampled[79]);
        short[] wrongSize = new short[100];
        // A 100-sample frame is handed back as the very same array rather than resampled.
        assertSame(wrongSize, resample.processFrame(wrongSize));
        resample.release();
        assertFalse(resample.isInitialized());
    }

    @Test
    public void changesFileAndFramesThenFlushesTheRest() throws Exception {
        SoundChangeProcessing voice = SoundChangeProcessing.INSTANCE;
        voice.create();
        assertTrue(voice.initParams(1, 16000));
        File out = new File(folder.getRoot(), "out.pcm");
        // processFile returns 0 on success and, per the check below, -1 for an empty input path.
        assertEquals(0, voice.processFile(pcmFile().getPath(), out.getPath()));
        byte[] changed = Files.readAllBytes(out.toPath());
        // The output keeps the input's length, 3200 bytes, while its content must differ from the
        // tone.
        assertEquals(3200, changed.length);
        assertNotEquals(Arrays.toString(bytes(tone())), Arrays.toString(changed));
        assertEquals(-1, voice.processFile("", out.getPath()));

        // Frames come out one frame late; the flush hands over the last one.
        ByteBuffer frame = ByteBuffer.allocateDirect(320).order(ByteOrder.nativeOrder());
        frame.asShortBuffer().put(tone(), 0, 160);
        assertEquals(0, voice.processFrame(frame, 0, 320, 2, 1));
        assertEquals(0, frame.getShort(0));
        FlushFrames rest = voice.flushData();
        assertEquals(160, rest.out_samples);
        short[] expected = new short[160];
        ByteBuffer.wrap(changed).order(ByteOrder.nativeOrder()).asShortBuffer().get(expected);
        // The flushed frame equals the first 160 samples of the file output, so the frame path and
        // the file path produce the same audio.
        assertArrayEquals(expected, Arrays.copyOf(rest.buffer, 160));
        voice.destroy();
    }

    @Test
    public void encodesPcmFileToAac() throws Exception {
        File aac = new File(folder.getRoot(), "out.aac");
        assertEquals(0, eAACCodec.INSTANCE.encode(pcmFile().getPath(), aac.getPath(), 1, 16000));
        byte[] data = Files.readAllBytes(aac.toPath());
        // An ADTS frame starts with the 12-bit sync word.
        assertEquals((byte) 0xFF, data[0]);
        // Only the top four bits of the second byte belong to the sync word, hence the 0xF0 mask.
        assertEquals(0xF0, data[1] & 0xF0);
    }
}
