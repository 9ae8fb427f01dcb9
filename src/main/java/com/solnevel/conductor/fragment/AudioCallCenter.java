/*
 * Records push-to-talk voice clips and shows the call-center chat history in a list. A long press
 * asks the socket service for a file name and starts a MediaRecorder writing to path plus that
 * name. Lifting the finger hands the recorder to a background thread, which stops it one second
 * later, releases it, passes the clip to the host activity through OnHandleEnviarAudio and
 * refreshes the list. The host activity must implement that interface, because onAttach stores it
 * and every step above calls it. The list is also reloaded when the view is built and whenever
 * cargarMensajes is called.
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
import com.solnevel.conductor.modelo.chatBroadCast;

import java.util.ArrayList;

/**
 * Fragmento que permite enviar audio al call center
 * Contiene el botón de enviar audio al call center
 */
public class AudioCallCenter extends Fragment implements chatBroadCast.OnMensajesCallCenter {

    private static final String TAG = AudioCallCenter.class.getName();
    private ChatAdapter adapter;
    ListView messagesContainer;
    ImageButton btnAudioCallCenter;
    String nameAudio;
    /**
     * Set only between a long press and the next ACTION_UP; the touch handler clears it so each
     * press gets its own recorder.
     */
    private MediaRecorder mediaRecorder;
    private OnHandleEnviarAudio mCallback;
    /**
     * True only after start() succeeded on the current recorder; the release handler reads it to
     * decide whether to stop the recorder and send the clip.
     */
    private boolean isPlay;
    /**
     * Directory with a trailing slash; the long-press handler appends the file name to it.
     */
    public String path;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_call_center, container, false);
        btnAudioCallCenter = view.findViewById(R.id.btn_audio_call_center);
        messagesContainer = view.findViewById(R.id.messagesContainer);
        adapter = new ChatAdapter((AppCompatActivity) getActivity(), new ArrayList<>());
        // On Android 11 (API 30) and later the app-specific external files directory is used;
        // older versions write under the public Downloads folder, both with a "ktaxi" subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = getActivity().getExternalFilesDir("").getAbsolutePath() + "/ktaxi/";
        }else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/ktaxi/";
        }
        // Returning false lets the button keep its own touch handling, which the long-click
        // listener below relies on to fire.
        btnAudioCallCenter.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The recorder, flag and name are copied and the fields cleared on the UI thread
                // before the worker starts, so a new long press can build a fresh recorder without
                // the worker touching it.
                final MediaRecorder recorder = mediaRecorder;
                final boolean grabando = isPlay;
                final String audio = nameAudio;
                isPlay = false;
                mediaRecorder = null;
                Thread thread = new Thread(() -> {
                    // A release without a prior long press leaves recorder null, so the thread
                    // then does nothing, not even refresh the list.
                    if (recorder != null) {
                        if (grabando) {
                            try {
                                // Recording keeps running for one second after the finger lifts
                                // before stop() is called.
                                Thread.sleep(1000);
                                recorder.stop();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        recorder.release();
                        // The clip is sent only when its recording started (isPlay was true).
                        if (grabando) {
                            // The second argument is 1 here, while the company and all-users
                            // fragments pass 2 and 3.
                            mCallback.onGrabarEnviarAudio(audio, 1);
                        }
                        // Runs on the worker thread, so the refresh method posts its work to the
                        // UI thread.
                        mensajesUsuarioCallCenter();
                    }
                });
                thread.start();
            }
            return false;
        });
        btnAudioCallCenter.setOnLongClickListener(v -> {
            // The file name comes from the socket service; nothing is recorded while it is
            // not available.
            if (mCallback.onServicioSocket() == null)
                return false;
            nameAudio = mCallback.onServicioSocket().nameAudio();
            recordAudio(path + nameAudio);
            return false;
        });
        messagesContainer.setAdapter(adapter);
        // The history is loaded on creation only if the socket service is already available;
        // otherwise it appears on a later cargarMensajes call.
        if (mCallback.onServicioSocket() != null)
            mensajesUsuarioCallCenter();
        return view;
    }

    private void scroll() {
        // Selects the last row so the newest message is shown; with 5 rows it selects index 4.
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }


    /**
     * Rebuilds the list from the callback's call-center chat by clearing the adapter, adding the
     * current chat and scrolling to the end. It posts to the UI thread because the recording
     * worker calls it, and it does nothing if the fragment has no activity, the adapter is not
     * built or the chat is null.
     */
    public void mensajesUsuarioCallCenter() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && mCallback.getChatCallCenter() != null) {
                        adapter.removeAll();
                        adapter.notifyDataSetChanged();
                        adapter.add(mCallback.getChatCallCenter());
                        adapter.notifyDataSetChanged();
                        scroll();
                    }
                }
            });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // onAttach runs before onCreateView, so the callback is set before any listener or
            // load uses it.
            mCallback = (OnHandleEnviarAudio) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " debe implementar OnHeadlineSelectedListener");
        }
    }

    public void recordAudio(String name) {
        // A new recorder is built for each press; the previous one is owned by the release
        // handler.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        ContentValues values = new ContentValues(3);

        values.put(MediaStore.MediaColumns.TITLE, name);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        // Sample rate of 16000 Hz.
        mediaRecorder.setAudioSamplingRate(16000);
        mediaRecorder.setAudioEncodingBitRate(256);
        mediaRecorder.setOutputFile(name);

        try {
            // A failed prepare is only logged; start() on an unprepared recorder then throws
            // IllegalStateException, which is swallowed, leaving isPlay false so the clip is
            // released without being sent.
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mediaRecorder.start();
            isPlay = true;
        } catch (IllegalStateException e) {

        }
    }

    @Override
    public void cargarMensajes() {
        // Called through the chatBroadCast.OnMensajesCallCenter interface; it reloads the whole
        // list rather than appending.
        mensajesUsuarioCallCenter();
    }


}
