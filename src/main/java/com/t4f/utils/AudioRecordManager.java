/*
 * Records microphone audio to an AAC ADTS file and plays audio files back, keeping one recorder,
 * one player and their callbacks in static fields shared by every caller. startRecording checks
 * the microphone permission, asking through a dialog and a helper activity when it is missing, and
 * then setupAndStartRecording prepares the recorder and starts a main-thread task that reports
 * volume every 100 ms. stopRecording stops the recorder, measures the file with a temporary player
 * and reports the length through the same callback that receives start failures. playRecording
 * replaces any current player and reports completion, error or setup failure through onPlayFinish.
 */
package com.t4f.utils;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.t4f.android.R;
import com.t4f.debug.Debug;

import java.io.IOException;
import java.util.Locale;

public class AudioRecordManager {
    /**
     * Set in setupAndStartRecording and cleared on setup failure or in stopRecording, so non-null
     * marks a recorder that may still be running.
     */
    private static MediaRecorder mediaRecorder;
    private static MediaPlayer mediaPlayer;
    /**
     * Holds the activity from the last accepted startRecording call; the permission dialog is
     * built on it.
     */
    private static Activity mContext;
    /**
     * Output file of the current session, read again by stopRecording to measure the duration.
     */
    private static String currentAudioPath;
    /**
     * Receives start, stop and volume events; it is replaced on every startRecording call, even
     * one rejected because a session is already running.
     */
    private static AudioRecordInterface mInterface;
    private static AudioPlayInterface mPlayInterface;
    private static boolean isRecording;
    /**
     * Bound to the main looper, so the volume task and its callbacks run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Runnable volumeMonitorTask;
    /**
     * Stored when the user confirms the dialog and read by the helper activity when the system
     * answers, which links the two across the activity launch.
     */
    private static RequestPermissionInterface permissionInterface;

    private interface RequestPermissionInterface{
        void onRequestPermissionsResult(boolean isAllow);
    }

    /**
     * Recording result code.
     */
    public enum TGSAudioRecordResultCode {
        /**
         * Unknown error code
         */
        Unknown(0),

        /**
         * Record successfully.
         */
        Success(1),

        /**
         * Permission denied
         */
        PermissionDenied(2),

        /**
         * The recorder initialization failed.
         */
        RecorderInitFailed(3),

        /**
         * Recording Failed
         */
        RecordFailed(4),

        /**
         * Encode error
         */
        EncodeError(5);

        /**
         * Value passed to onRecordingFinished as resultCode, e.g. PermissionDenied gives 2.
         */
        private final int code;

        TGSAudioRecordResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


    public interface AudioRecordInterface {
        /**
         * Receives the normalized level as a two-decimal string such as "0.50".
         */
        void onVolumeChanged(String s);
        /**
         * success is true only after a completed stop; duration is in seconds and is 0 on every
         * failure.
         */
        void onRecordingFinished(boolean success, int resultCode, String msg, float duration);
    }

    public interface AudioPlayInterface {
        /**
         * Called on completion, on a playback error, or when setup throws IOException.
         */
        void onPlayFinish();
    }

    /**
     * A call during an active session reports RecorderInitFailed and leaves that session running;
     * otherwise the context and path are stored first, because setupAndStartRecording may run
     * later from the permission callback and reads them from the static fields.
     */
    public static void startRecording(Activity context, String audioPath, final AudioRecordInterface callback) {
        mInterface = callback;
        if (isRecording()) {
            Debug.D("AudioRecordManager", "Recording is already active");
            if (mInterface != null) {
                mInterface.onRecordingFinished(false, TGSAudioRecordResultCode.RecorderInitFailed.getCode(), "Recorder initialization failed: Recording is already active", 0.0f);
            }
            return;
        }
        mContext = context;
        currentAudioPath = audioPath;
        // Check audio permission
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED) {
            setupAndStartRecording();
        } else {
            // Without permission, a dialog explains the request; confirming stores a result
            // callback and launches the helper activity that shows the system prompt.
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.tgs_audio_permission_request)
                    .setPositiveButton(R.string.t4f_str_sure, (dialog, which) -> {
                        AudioRecordManager.permissionInterface = new RequestPermissionInterface() {
                            @Override
                            public void onRequestPermissionsResult(boolean isAllow) {
                                if (isAllow){
                                    setupAndStartRecording();
                                }else{
                                    if (mInterface != null) {
                                        mInterface.onRecordingFinished(false, TGSAudioRecordResultCode.PermissionDenied.getCode(), "Microphone permission denied.", 0.0f);
                                    }
                                }
                            }
                        };
                        // The callback must already be stored here, since the helper activity
                        // reads it when the system answers.
                        context.startActivity(new Intent(context,AudioRecordRequestPermissionActivity.class));
                    })
                    .setNegativeButton(R.string.t4f_str_cancel, null)
                    .show();
        }
    }
    /**
     * Exists to receive the system permission result, forward it to permissionInterface and close
     * itself.
     */
    public static class AudioRecordRequestPermissionActivity extends Activity{

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This request code must match the check in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},2346);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == 2346) {
                // A cancelled or interrupted request gives empty arrays, and counts as denied.
                if ((permissions.length == 0 || permissions[0].equals(Manifest.permission.RECORD_AUDIO)) && permissionInterface != null) {
                    // Granted only when a first result exists and equals PERMISSION_GRANTED.
                    permissionInterface.onRequestPermissionsResult(grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED);
                }
                finish();
            }
        }
    }



    /**
     * Source, format and encoder are set in this order before the parameters, output file, prepare
     * and start; MediaRecorder throws IllegalStateException on a wrong order, which the catch
     * turns into RecorderInitFailed.
     */
    private static void setupAndStartRecording() {
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 16 kHz sampling at 32000 bits per second gives about 4000 bytes of audio per second.
            mediaRecorder.setAudioSamplingRate(16000);
            mediaRecorder.setAudioEncodingBitRate(32000);
            mediaRecorder.setOutputFile(currentAudioPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Set only after start succeeds, so isRecording() stays false on any setup failure.
            isRecording = true;
            startVolumeMonitoring();
            Debug.D("AudioRecordManager", "Recording started");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Never started, so it is released without stop, and only this failure is reported.
            mediaRecorder.release();
            mediaRecorder = null;
            if (mInterface != null) {
                mInterface.onRecordingFinished(false, TGSAudioRecordResultCode.RecorderInitFailed.getCode(), "Recorder initialization failed: " + e.getMessage(), 0.0f);
            }
        }
    }

    /**
     * The volume task is removed before stop so no further poll is queued for this recorder, and
     * the flag is cleared before the duration is read and the success callback fires.
     */
    public static void stopRecording() {
        if (mediaRecorder != null) {
            try {
                stopVolumeMonitoring();
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                isRecording = false;
                // The duration comes from reopening the finished file, not from timing the
                // session.
                float duration = getAudioDuration(currentAudioPath);
                if (mInterface != null) {
                    mInterface.onRecordingFinished(true, TGSAudioRecordResultCode.Success.getCode(), "Recording completed", duration);
                }
                Debug.D("AudioRecordManager", "Recording stopped");
            } catch (RuntimeException e) {
                isRecording = false;
                // Null when stop succeeded and a later step threw.
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                Debug.D("AudioRecordManager", "stopRecording: " + e.getMessage());
                if (mInterface != null) {
                    mInterface.onRecordingFinished(false, TGSAudioRecordResultCode.RecordFailed.getCode(), "Failed to stop recording: " + e.getMessage(), 0.0f);
                }
            }
        } else {
            // With no recorder, this only clears the flag and sends no callback.
            isRecording = false;
            Debug.D("AudioRecordManager", "Recording is not active or MediaRecorder is null");
        }
    }

    public static void playRecording(String audioPath, AudioPlayInterface callback) {
        // Replaced first, so every event from here on goes to the new callback.
        mPlayInterface = callback;
        if (null != mediaPlayer) {
            stopPlaying();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Listeners are attached after start; both report through the shared mPlayInterface.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (mPlayInterface != null) {
                        mPlayInterface.onPlayFinish();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mPlayInterface != null) {
                        mPlayInterface.onPlayFinish();
                    }
                    // Returning true keeps MediaPlayer from also invoking the completion listener,
                    // so the callback fires once.
                    return true;
                }
            });
            Debug.D("AudioRecordManager", "Playback started");
        } catch (IOException e) {
            Debug.D("AudioRecordManager", "Failed to play audio: " + e.getMessage());
            mediaPlayer.release();
            mediaPlayer = null;
            if (mPlayInterface != null) {
                mPlayInterface.onPlayFinish();
            }
        }
    }

    /**
     * A repeated call finds the field null and does nothing.
     */
    public static void stopPlaying() {
        if (mediaPlayer != null) {
            // A finished player is not playing, but it is still released here.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            Debug.D("AudioRecordManager", "Playback stopped");
        }
    }

    /**
     * True only between a successful start and the next stop or failed stop.
     */
    public static boolean isRecording() {
        return mediaRecorder != null && isRecording;
    }

    private static void startVolumeMonitoring() {
        // Without a record callback no task is created, so volume is never polled.
        if (mInterface == null) {
            return;
        }
        // Reschedules itself every 100 ms while recording, and stops once the recorder is gone,
        // the flag is cleared or any call throws.
        volumeMonitorTask = new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (mediaRecorder) {  // Synchronize on mediaRecorder to avoid concurrency issues
                        if (mediaRecorder != null && isRecording) {
                            int amplitude = mediaRecorder.getMaxAmplitude();
                            if (amplitude > 0) {
                                // getMaxAmplitude returns the peak since its previous call, up to
                                // 32767; e.g. 16384 gives 0.50 and 32767 gives 1.00.
                                float volume = (float) amplitude / 32767; // Normalize to 0-1
                                volume = volume > 1.0f ? 1.0f : volume;
                                mInterface.onVolumeChanged(String.format(Locale.US, "%.2f", volume));
                            } else {
                                // The first poll after start usually lands here, because
                                // getMaxAmplitude returns 0 on its first call.
                                mInterface.onVolumeChanged("0.00");
                            }
                            mainHandler.postDelayed(this, 100); // Update volume every 100ms
                        } else {
                            stopVolumeMonitoring();
                        }
                    }
                } catch (Exception e) {
                    stopVolumeMonitoring();
                }
            }
        };
        mainHandler.post(volumeMonitorTask);
    }


    /**
     * Clearing the field lets a later start create a fresh task; removeCallbacks also drops a
     * pending reschedule.
     */
    private static void stopVolumeMonitoring() {
        if (volumeMonitorTask != null && mainHandler != null) {
            mainHandler.removeCallbacks(volumeMonitorTask);
            volumeMonitorTask = null;
        }
    }

    /**
     * Opens the file in a temporary player and divides its duration in milliseconds by 1000, e.g.
     * 2500 ms gives 2.5 seconds; an IOException gives 0.
     */
    private static float getAudioDuration(String audioPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration() / 1000f;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Released on every path, including the return inside try.
            mediaPlayer.release();
        }
    }
}
