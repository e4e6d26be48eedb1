/*
 * Supplies a custom view for the after-call screen that records microphone audio into an .m4a
 * file. getRootView inflates the layout, caches its child views and wires four buttons. Record
 * starts a MediaRecorder when RECORD_AUDIO is granted and otherwise opens MainActivity. Pause
 * toggles the recorder and the elapsed-time counter, save stops recording and keeps the file, and
 * cancel stops recording and deletes the file. The recorder, isRecording, isPaused and time are
 * shared state: startRecording sets them, stopRecording resets them, and the one CountDownTimer
 * writes time into txtTime each second.
 */
package com.lorvotro.voicerecording.voicememo

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calldorado.ui.aftercall.CallerIdActivity
import com.calldorado.ui.views.custom.CalldoradoCustomView
import java.io.File
import java.io.IOException

@Suppress("UNREACHABLE_CODE")
class AftercallCustomView(context: Context) : CalldoradoCustomView(context) {
    /**
     * Holds the inflated root; it and the lateinit views below are set only in getRootView, so the
     * click handlers and recording methods rely on getRootView having run first.
     */
    private lateinit var ll: LinearLayout
    private var audioRecorder: MediaRecorder? = null
    private var fileName: String? = null
    private var audioFilePath: String? = null
    private var isRecording = false
    private var isPaused = false
    private var time: Int = 0
    private lateinit var txtTime: TextView
    private lateinit var txtTitle: TextView
    private lateinit var layoutRecording: LinearLayout
    private lateinit var layoutStartRecord: LinearLayout
    private lateinit var tvPauseResume: TextView
    private lateinit var btnSave: ImageButton
    private lateinit var btnCancel: ImageButton
    private lateinit var btnPauseOrResume: ImageButton
    private lateinit var icMicMini: ImageView
    private lateinit var buttonRecord: LinearLayout

    /**
     * Inflates the layout into linearViewGroup and returns it with the start panel showing and the
     * recording panel hidden until record is tapped with permission granted.
     */
    override fun getRootView(): View {
        ll = View.inflate(context, R.layout.create_note_aftercall, linearViewGroup) as LinearLayout

        layoutStartRecord = ll.findViewById(R.id.layout_start_record)

        buttonRecord = ll.findViewById(R.id.btn_start_record)

        btnCancel = ll.findViewById(R.id.btnCancel)
        btnPauseOrResume = ll.findViewById(R.id.btnPauseOrResume)
        btnSave = ll.findViewById(R.id.btnSave)
        icMicMini = ll.findViewById(R.id.img_mic_mini)
        txtTitle = ll.findViewById(R.id.tv_title)
        txtTime = ll.findViewById(R.id.tv_time)
        layoutRecording = ll.findViewById(R.id.layout_recording)
        tvPauseResume = ll.findViewById(R.id.tv_pause_resume)

        layoutRecording.visibility = View.GONE

        buttonRecord.setOnClickListener {
            // Without RECORD_AUDIO no recorder is created; the user is sent to MainActivity
            // instead.
            if (context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
            ) {
                startRecording()
                layoutRecording.visibility = View.VISIBLE
                layoutStartRecord.visibility = View.GONE
            } else {
                startMainActivity()
            }
        }

        // Cancel and save both swap the panels back so another recording can be started.
        btnCancel.setOnClickListener {
            cancelRecording()
            layoutStartRecord.visibility = View.VISIBLE
            layoutRecording.visibility = View.GONE
        }

        btnPauseOrResume.setOnClickListener {
            pauseOrResumeRecording()
        }

        btnSave.setOnClickListener {
            saveRecording()
            layoutStartRecord.visibility = View.VISIBLE
            layoutRecording.visibility = View.GONE
        }
        return ll
    }

    /**
     * Marks the launch source as "afterCall", then starts MainActivity through calldoradoContext
     * and finishes it when it is a CallerIdActivity, which closes the after-call screen; if either
     * context is null nothing launches.
     */
    private fun startMainActivity() {
        MainActivity.setFrom("afterCall")
        if (calldoradoContext != null && context != null) {
            calldoradoContext.startActivity(Intent(context, MainActivity::class.java))
            if (calldoradoContext is CallerIdActivity) {
                (calldoradoContext as CallerIdActivity).finish()
            }
        }
    }

    private fun startRecording() {
        // The MediaRecorder(Context) constructor exists from API 31 (S) on; older devices use the
        // no-argument one.
        audioRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            MediaRecorder()
        }

        try {
            // MediaRecorder needs the source set before the output format, and the format before
            // the file and encoder, with prepare() last.
            audioRecorder!!.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setOutputFile(getOutputFilePath())
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                prepare()
            }
            // The timer starts before the recorder; if start() throws, isRecording stays false and
            // the block below cancels the timer again.
            timer.start()
            audioRecorder!!.start()
            isRecording = true
        } catch (e: IOException) {
            Log.e("AudioWaveforms", "prepare() failed")
            startMainActivity()
        } catch (e: RuntimeException) {
            Log.e("AudioWaveforms", "start() failed")
            startMainActivity()
        } catch (e: Exception) {
            Log.e("AudioWaveforms", "failed")
            startMainActivity()
        }
        // A recorder that failed to prepare or start is released, and its counter stopped.
        if (!isRecording) {
            timer.cancel()
            audioRecorder?.release()
            audioRecorder = null
        }
    }

    /**
     * Works only while isRecording. Pausing cancels the timer so time freezes; resuming calls
     * start() again, which restarts the countdown but keeps time, so a display showing 00:00:42
     * continues from there.
     */
    private fun pauseOrResumeRecording() {
        try {
            if (isRecording) {
                if (!isPaused) {
                    audioRecorder?.pause()
                    isPaused = true
                    icMicMini.setColorFilter(context.resources.getColor(io.flutter.plugins.googlemobileads.R.color.gnt_black))
                    txtTitle.text = "Recording paused"
                    btnPauseOrResume.setImageResource(R.drawable.ic_play)
                    tvPauseResume.text = "Continue"
                    timer.cancel()
                } else {
                    audioRecorder?.resume()
                    icMicMini.setColorFilter(context.resources.getColor(io.flutter.plugins.googlemobileads.R.color.gnt_red))
                    btnPauseOrResume.setImageResource(R.drawable.ic_pause)
                    txtTitle.text = "Recording audio..."
                    isPaused = false
                    tvPauseResume.text = "Pause"
                    timer.start()
                }
            }
        } catch (e: Exception) {
            // Any failure from pause() or resume() sends the user to MainActivity.
            startMainActivity()
        }
    }

    private fun stopRecording() {
        try {
            // stop() must precede release(). Nulling the recorder makes the later `?.` pause and
            // resume calls do nothing. stop() throws when no audio was captured yet; that file
            // holds nothing and is deleted, and the recorder is still released.
            try {
                audioRecorder?.stop()
            } catch (e: RuntimeException) {
                audioFilePath?.let { File(it).delete() }
            }
            audioRecorder?.release()
            audioRecorder = null
            isRecording = false
            isPaused = false
            // Resetting time and the paused look of the controls means the next recording starts
            // counting from zero with the "Pause" state showing.
            time = 0
            icMicMini.setColorFilter(context.resources.getColor(io.flutter.plugins.googlemobileads.R.color.gnt_red))
            btnPauseOrResume.setImageResource(R.drawable.ic_pause)
            txtTitle.text = "Recording audio..."
            tvPauseResume.text = "Pause"
            timer.cancel()
        } catch (e: Exception) {
            startMainActivity()
        }
    }

    /**
     * A total of 60,000,000 ms in 1,000 ms ticks gives 60,000 ticks, about 16.7 hours, before
     * onFinish; onTick ignores millisUntilFinished and just counts ticks in time.
     */
    private val timer = object : CountDownTimer(60000000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            time++
            val hours = time / 3600
            // For example, time = 3725 gives hours 1, minutes 125 / 60 = 2 and seconds 5, shown as
            // "01:02:05".
            val minutes = (time % 3600) / 60
            val remainingSeconds = time % 60
            txtTime.text = String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
        }

        override fun onFinish() {
            time = 0
        }
    }

    /**
     * The file stays at audioFilePath; when nothing is recording the call does nothing.
     */
    private fun saveRecording() {
        if (isRecording) {
            stopRecording()
        }
    }

    private fun cancelRecording() {
        if (isRecording) {
            stopRecording()
            // The file is deleted only after stopRecording has released the recorder.
            audioFilePath?.let { File(it).delete() }
        }
    }

    /**
     * Builds a path under the public Music directory as my_records/MyRec <current epoch
     * millis>.m4a and creates my_records if needed. It stores the absolute path in audioFilePath
     * so cancel and stop can delete it later.
     */
    private fun getOutputFilePath(): String {
        fileName = "my_records/MyRec ${System.currentTimeMillis()}.m4a"
        val outputFile = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
            fileName
        )
        outputFile.parentFile?.mkdirs()
        audioFilePath = outputFile.absolutePath
        return audioFilePath!!
    }

    companion object {
        private const val TAG = "AftercallCustomView"
    }
}
