/*
 * Records push-to-talk clips for the company-wide broadcast and lists the company broadcast chat.
 * A long press takes a file name from the socket service and starts recording into path plus that
 * name. ACTION_UP passes the recorder to a worker thread, which stops it after one second,
 * releases it, sends the clip with the value 2 through the host's OnHandleEnviarAudio callback and
 * reloads the list on the UI thread. The host activity must implement that interface, because
 * onAttach casts it and every step uses it.
 */
package com.solnevel.conductor.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solnevel.conductor.R;
import com.solnevel.conductor.adaptadoreslista.ChatAdapter;
import com.solnevel.conductor.interfaces.OnHandleEnviarAudio;

import java.util.ArrayList;

/**
 * Fragmento que permite enviar audio a todos los usuarios relacionados a la empresa
 */
public class AudioEmpresa extends Fragment {
    String nameAudio;
    ListView messagesContainer;
    private ChatAdapter adapter;
    private MediaRecorder mediaRecorder;
    /**
     * Set only when start() succeeded; read once per release to decide between stop-and-send and a
     * plain release.
     */
    private boolean isPlay;
    /**
     * Ends with "/ktaxi/"; the file name is appended for each recording.
     */
    private String path;
    ImageButton btnAudioEmpresa;

    private OnHandleEnviarAudio mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_empresa, container, false);
        messagesContainer = view.findViewById(R.id.messagesContainer);
        btnAudioEmpresa = view.findViewById(R.id.btn_audio_empresa);
        adapter = new ChatAdapter((AppCompatActivity) getActivity(), new ArrayList<>());
        // Android 11 and later use the app's own external files directory; older releases use the
        // public Downloads folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            path = getActivity().getExternalFilesDir("").getAbsolutePath() + "/ktaxi/";

        }else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/ktaxi/";

        }
        btnAudioEmpresa.setOnTouchListener((v, event) -> {
            // The null check skips releases that had no long press before them, so a short tap
            // starts no worker thread.
            if (event.getAction() == MotionEvent.ACTION_UP && mediaRecorder != null) {
                // The recorder and its state are copied and cleared on the UI thread, so the
                // worker owns this recorder and a following long press cannot be affected by it.
                final MediaRecorder recorder = mediaRecorder;
                final String audio = nameAudio;
                final boolean grabando = isPlay;
                isPlay = false;
                mediaRecorder = null;
                Thread thread = new Thread(() -> {
                    if (grabando) {
                        try {
                            // The recorder keeps capturing for one second after the finger lifts.
                            Thread.sleep(1000);
                            recorder.stop();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The recorder is released even if start() failed; only a clip whose
                    // recording started is sent.
                    recorder.release();
                    if (grabando) {
                        mCallback.onGrabarEnviarAudio(audio, 2);
                    }
                    // Called from the worker thread; the method itself switches to the UI thread.
                    mensajesUsuarioEmpresa();
                });
                thread.start();
            }
            // Returning false keeps the button's default handling, which the long-click detection
            // needs.
            return false;
        });
        btnAudioEmpresa.setOnLongClickListener(v -> {
            // Recording needs the socket service; without it the long press is ignored.
            if (mCallback.onServicioSocket() == null)
                return false;
            nameAudio = mCallback.onServicioSocket().nameAudio();
            recordAudio(path + nameAudio);
            return false;
        });
        messagesContainer.setAdapter(adapter);
        // The list is loaded now only when the socket service exists.
        if (mCallback.onServicioSocket() != null)
            mensajesUsuarioEmpresa();
        return view;
    }

    private void scroll() {
        // Jumps to the last row, for example index 9 of 10, so the newest message is visible.
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }


    /**
     * Replaces the list content with the callback's company broadcast chat and scrolls to the end,
     * posting to the UI thread because the recording worker calls it. It is skipped when the
     * fragment has no activity, the adapter is not built yet or the chat is null.
     */
    public void mensajesUsuarioEmpresa() {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                if (adapter != null && mCallback.getChatBroadCastEmpresa() != null) {
                    adapter.removeAll();
                    adapter.notifyDataSetChanged();
                    adapter.add(mCallback.getChatBroadCastEmpresa());
                    adapter.notifyDataSetChanged();
                    scroll();
                }
            });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Set in onAttach, which runs before onCreateView, so the listeners and the initial
            // load can use it.
            mCallback = (OnHandleEnviarAudio) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " debe implementar OnHeadlineSelectedListener");
        }
    }

    public void recordAudio(String name) {
        // Each long press builds a new recorder; the previous one, if any, now belongs to the
        // release worker.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        ContentValues values = new ContentValues(3);

        values.put(MediaStore.MediaColumns.TITLE, name);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mediaRecorder.setAudioSamplingRate(16000);
        mediaRecorder.setAudioEncodingBitRate(256);
        mediaRecorder.setOutputFile(name);

        try {
            // Prepare failures are only printed; start() on an unprepared recorder then throws
            // IllegalStateException, which is ignored and leaves isPlay false.
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // isPlay becomes true only if start() returns normally.
            mediaRecorder.start();
            isPlay = true;
        } catch (IllegalStateException e) {

        }
    }
}
