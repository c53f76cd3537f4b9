/*
 * Runs one conversion at a time. start sets the busy and stop flags on the calling thread, then a
 * worker thread copies a content URI if needed, reads the MP4's frame count and codecs, and drives
 * a JCodec Transcoder whose source is wrapped to check the stop flag and count frames. Every event
 * goes through report, which posts to the main looper; the busy flag is cleared there only with
 * the final event, so isTranscoding stays true until the listener has seen the result.
 */
package com.veltetor.teacher.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

import org.jcodec.api.transcode.SinkImpl;
import org.jcodec.api.transcode.SourceImpl;
import org.jcodec.api.transcode.Transcoder;
import org.jcodec.api.transcode.VideoFrameWithPacket;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.Tuple;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts a picked video for the board upload with JCodec: the video track of the MP4 is encoded
 * again as H.264 into an MP4 file, its audio track is copied as it is. A picked content URI is
 * copied to a local file first, as the transcoder reads files. The work runs on a worker thread; its
 * events go to the listener on the main thread: resultCode135 progress (argument: percent as text),
 * resultCode130 done (argument: path of the source file), resultCode137 stopped, resultCode153 failed.
 */
class VideoTranscoder {

    private final Context context;
    private final ActionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because these flags are written on one thread and read on another: the caller or
     * main thread on one side, the worker on the other.
     */
    private volatile boolean transcoding = false;
    private volatile boolean stopped = false;
    private String outputPath = "";

    VideoTranscoder(Context context, ActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    boolean isTranscoding() {
        return transcoding;
    }

    /**
     * The file the last start writes; the upload sends this one.
     */
    String getOutputPath() {
        return outputPath;
    }

    void start(final Uri source, final File output) {
        // A second start while one is running is ignored, and outputPath keeps naming the running
        // job's file.
        if (transcoding) {
            return;
        }
        transcoding = true;
        // Reset so that a stop from an earlier run does not end this run at its first frame.
        stopped = false;
        outputPath = output.getAbsolutePath();
        final boolean isFile = "file".equals(source.getScheme());
        // A content URI is copied next to the output, e.g. output movie.mp4 gives source-movie.mp4
        // in the same folder; this path is the argument of the final event.
        final File input = isFile ? new File(source.getPath()) : new File(output.getParentFile(), "source-" + output.getName());

        new Thread(new Runnable() {
            @Override
            public void run() {
                int resultCode;
                try {
                    if (!isFile) {
                        copy(source, input);
                    }
                    transcode(input, output);
                    // A stop that arrives after the last frame still counts as stopped, so the
                    // finished file is deleted.
                    resultCode = stopped ? AppConstants.resultCode137 : AppConstants.resultCode130;
                } catch (IOException | RuntimeException e) {
                    // A stop surfaces as the IOException thrown from getNextVideoFrame, so it is
                    // reported as stopped rather than failed.
                    resultCode = stopped ? AppConstants.resultCode137 : AppConstants.resultCode153;
                }
                // Any result other than done deletes the output, so no partial file stays at
                // outputPath.
                if (resultCode != AppConstants.resultCode130) {
                    output.delete();
                }
                report(resultCode, input.getAbsolutePath(), true);
            }
        }).start();
    }

    /**
     * The transcoder ends before its next frame and reports resultCode137.
     */
    void stop() {
        stopped = true;
    }

    private void transcode(File input, File output) throws IOException {
        final int frames;
        Codec video;
        Codec audio = null;
        SeekableByteChannel channel = NIOUtils.readableChannel(input);
        try {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
            // Only metadata is read here; the channel is closed before the transcoder opens the
            // file again by its path.
            frames = demuxer.getVideoTrack().getMeta().getTotalFrames();
            video = demuxer.getVideoTrack().getMeta().getCodec();
            if (!demuxer.getAudioTracks().isEmpty()) {
                audio = demuxer.getAudioTracks().get(0).getMeta().getCodec();
            }
        } finally {
            channel.close();
        }

        // Track 0 is used for video and, if there is one, for audio; with no audio track the audio
        // tuple, the sink's audio codec and the audio mapping are all left out.
        SourceImpl decoder = new SourceImpl(input.getAbsolutePath(), Format.MOV, Tuple.triple(0, 0, video),
                audio == null ? null : Tuple.triple(0, 0, audio)) {
            private int done = 0;
            private int lastPercent = -1;

            @Override
            public VideoFrameWithPacket getNextVideoFrame() throws IOException {
                // Checked before each frame, so a stop takes effect within one frame.
                if (stopped) {
                    throw new IOException("stopped");
                }
                VideoFrameWithPacket frame = super.getNextVideoFrame();
                // The final call that returns null is counted too, and min keeps the value at 100
                // or below. For example, with 250 frames the 5th call gives 5*100/250 = 2. A frame
                // count of 0 gives 0 throughout, which is reported once.
                int percent = frames > 0 ? Math.min(100, ++done * 100 / frames) : 0;
                if (frame != null && percent != lastPercent) {
                    lastPercent = percent;
                    report(AppConstants.resultCode135, Integer.toString(percent), false);
                }
                return frame;
            }
        };
        // The third mapping argument is the copy flag: false re-encodes the video as H.264, while
        // true on the audio passes it through.
        Transcoder.TranscoderBuilder builder = Transcoder.newTranscoder().addSource(decoder)
                .addSink(new SinkImpl(output.getAbsolutePath(), Format.MOV, Codec.H264, audio))
                .setVideoMapping(0, 0, false);
        if (audio != null) {
            builder.setAudioMapping(0, 0, true);
        }
        builder.create().transcode();
    }

    private void copy(Uri source, File output) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(source);
        // A null stream is turned into an IOException, so the worker reports a failure.
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        OutputStream out = new FileOutputStream(output);
        try {
            byte[] buffer = new byte[64 * 1024];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private void report(final int resultCode, final String argument, final boolean finished) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before the listener runs, so a listener reacting to the final event can
                // call start again.
                if (finished) {
                    transcoding = false;
                }
                listener.onAction(VideoTranscoder.class.getSimpleName(), resultCode, argument);
            }
        });
    }
}
