// Stand-in for mp3recorder's com.czt.mp3recorder.MP3Recorder: records the microphone with AudioRecord. No MP3 encoder is available, so the file holds WAV (16 kHz, mono, 16-bit PCM with a RIFF header) whatever its name says.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {
    private static final int SAMPLE_RATE = 16000;
    private static final int HEADER_SIZE = 44;
    private static final int MAX_VOLUME = 100;

    private final File file;
    private AudioRecord audioRecord;
    private Thread worker;
    private volatile boolean recording;
    private volatile int volume;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        if (recording) return;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            throw new IOException("AudioRecord could not be initialized");
        }
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(0);
        out.write(new byte[HEADER_SIZE]);
        audioRecord.startRecording();
        recording = true;
        AudioRecord record = audioRecord;
        worker = new Thread(() -> {
            short[] samples = new short[bufferSize / 2];
            byte[] bytes = new byte[samples.length * 2];
            long dataSize = 0;
            long begin = System.currentTimeMillis();
            try {
                while (recording) {
                    int n = record.read(samples, 0, samples.length);
                    if (n <= 0) continue;
                    double sum = 0;
                    for (int i = 0; i < n; i++) {
                        sum += samples[i] * (double) samples[i];
                        bytes[2 * i] = (byte) samples[i];
                        bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                    }
                    double rms = Math.sqrt(sum / n);
                    volume = rms < 1 ? 0 : (int) Math.min(MAX_VOLUME, 20 * Math.log10(rms));
                    out.write(bytes, 0, n * 2);
                    dataSize += n * 2;
                    long ahead = dataSize * 1000 / (SAMPLE_RATE * 2) - (System.currentTimeMillis() - begin); // a microphone gives no more than real time
                    if (ahead > 0) Thread.sleep(ahead);
                }
                out.seek(0);
                out.write(wavHeader(dataSize));
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }, "MP3Recorder");
        worker.start();
    }

    /** Loudness of the last buffer, 0 (silence) to 100 (decibels relative to one sample step, about 90 at full scale). */
    public int getVolume() {
        return volume;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    public boolean isRecording() {
        return recording;
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        volume = 0;
    }

    private static byte[] wavHeader(long dataSize) {
        byte[] h = new byte[HEADER_SIZE];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (dataSize + 36));
        put(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE * 2);
        h[32] = 2;
        h[34] = 16;
        put(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }
}
