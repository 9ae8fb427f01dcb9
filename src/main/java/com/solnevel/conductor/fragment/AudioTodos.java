/*
 * Records push-to-talk clips addressed to all users linked to the vehicle and lists that broadcast
 * chat. A long press requests a file name from the socket service and starts recording to path
 * plus that name. ACTION_UP hands the recorder to a worker thread, which stops it after one
 * second, sends the clip with the value 3 through OnHandleEnviarAudio, releases the recorder and
 * reloads the list on the UI thread. The host activity supplies the callback in onAttach and must
 * implement that interface.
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
 * Fragmento que permite enviar audio a todos los usuarios relacionados al vehículo
 * Contiene el boton para enviar audio {@link com.solnevel.conductor.modelo.chatBroadCast}
 */
public class AudioTodos extends Fragment {
    private ChatAdapter adapter;
    /**
     * Non-null only from a long press until the next ACTION_UP, which takes ownership and clears
     * it.
     */
    MediaRecorder mediaRecorder;
    /**
     * Becomes true once start() succeeds; the release handler reads it and resets it.
     */
    boolean isPlay;
    String nameAudio;
    private ListView messagesContainer;
    private ImageButton btnAudioTodos;
    OnHandleEnviarAudio mCallback;
    /**
     * Directory ending in "/ktaxi/", chosen by Android version in onCreateView.
     */
    private String path;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_todos, container, false);
        btnAudioTodos = view.findViewById(R.id.btn_audio_todos);
        messagesContainer = view.findViewById(R.id.messagesContainer);

        adapter = new ChatAdapter((AppCompatActivity) getActivity(), new ArrayList<>());

        // From Android 11 the app-specific external directory is used; before that, the public
        // Downloads folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            path = getActivity().getExternalFilesDir("").getAbsolutePath() + "/ktaxi/";

        }else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/ktaxi/";

        }

        btnAudioTodos.setOnTouchListener((v, event) -> {
            // A tap released before any long press leaves the recorder null and is ignored here.
            if (event.getAction() == MotionEvent.ACTION_UP && mediaRecorder != null) {
                final MediaRecorder recorder = mediaRecorder;
                final String audio = nameAudio;
                // Values are captured and the fields reset before the thread starts, so the worker
                // acts only on this press's recorder and name.
                final boolean grabando = isPlay;
                isPlay = false;
                mediaRecorder = null;
                Thread thread = new Thread(() -> {
                    if (grabando) {
                        try {
                            // One extra second is recorded after the finger lifts, then the
                            // recorder is stopped.
                            Thread.sleep(1000);
                            recorder.stop();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only a clip whose recording started is sent; a failed prepare or start
                    // leaves none.
                    if (grabando) {
                        // Unlike the other two audio fragments, the clip is handed over before
                        // release(), so the release runs only after the callback returns.
                        mCallback.onGrabarEnviarAudio(audio, 3);
                    }
                    recorder.release();
                    // Runs on the worker; the refresh method posts to the UI thread itself.
                    mensajesUsuarioTodos();
                });
                thread.start();
            }
            // Returning false leaves the button's own touch handling in place so the long press
            // can still be detected.
            return false;
        });

        btnAudioTodos.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Ignored while the socket service is not yet available.
                if (mCallback.onServicioSocket() == null)
                    return false;
                nameAudio = mCallback.onServicioSocket().nameAudio();
                recordAudio(path + nameAudio);
                return false;
            }
        });
        messagesContainer.setAdapter(adapter);
        // The initial load is skipped while the socket service is missing.
        if (mCallback.onServicioSocket() != null)
            mensajesUsuarioTodos();
        return view;
    }

    private void scroll() {
        // Shows the newest entry by selecting the last index, for example 2 for a three-row list.
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }


    /**
     * Clears the adapter and refills it with the callback's getChatBroadCast() chat, then scrolls
     * to the end. The work is posted to the UI thread because the worker calls this method;
     * nothing happens without an activity, adapter or chat.
     */
    public void mensajesUsuarioTodos() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && mCallback.getChatBroadCast() != null) {
                        adapter.removeAll();
                        adapter.notifyDataSetChanged();
                        adapter.add(mCallback.getChatBroadCast());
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
            // onAttach runs before onCreateView, so the callback is ready before the listeners or
            // the loading use it.
            mCallback = (OnHandleEnviarAudio) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " debe implementar OnHeadlineSelectedListener");
        }
    }

    public void recordAudio(String name) {
        // One recorder per long press; any earlier one is held by its release worker.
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
            // A failed prepare is only logged; start() then throws IllegalStateException, which is
            // ignored, so isPlay stays false and nothing is sent.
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
}
