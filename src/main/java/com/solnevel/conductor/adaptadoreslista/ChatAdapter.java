/*
 * Backs a chat ListView whose messages are either text (tipo 0) or recorded audio (tipo 1);
 * getView inflates each row fresh and aligns it left or right by whether the message is the user's
 * own. A message from the other party that contains five or more digits becomes tappable and
 * places a phone call to just those digits, once the CALL_PHONE permission is granted. Each audio
 * row owns a MediaPlayer inside ViewHolderAudio. Pressing play starts the player and a background
 * thread that polls the position every 300 ms and reports mm:ss through OnProgressListener, which
 * the adapter forwards to the UI thread. The message list is shared with the caller and changed in
 * place by add and removeAll.
 */
package com.solnevel.conductor.adaptadoreslista;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.ChatMessage;

import java.io.IOException;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes made by the caller or by add and removeAll show up after
     * notifyDataSetChanged.
     */
    private final List<ChatMessage> chatMessages;
    private AppCompatActivity context;
    /**
     * Request code passed to requestPermissions when a call is tried without CALL_PHONE; the
     * activity gets it back in its permission result callback.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL = 100;


    public ChatAdapter(AppCompatActivity context, List<ChatMessage> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which matches getItem returning null.
        if (chatMessages != null) {
            return chatMessages.size();
        } else {
            return 0;
        }
    }

    @Override
    public ChatMessage getItem(int i) {
        if (chatMessages != null) {
            return chatMessages.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with a message when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // Rows are never reused: each tipo inflates a new layout, and any other tipo returns
        // convertView unchanged.
        ChatMessage chatMessage = getItem(i);
        View vista = convertView;
        LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // A recycled audio row is replaced by a freshly inflated one, so its player is released.
        if ((chatMessage.getTipo() == 0 || chatMessage.getTipo() == 1)
                && convertView != null && convertView.getTag() instanceof ViewHolderAudio) {
            ViewHolderAudio anterior = (ViewHolderAudio) convertView.getTag();
            if (anterior.mediaPlayer != null) {
                anterior.mediaPlayer.release();
            }
        }

        if (chatMessage.getTipo() == 0) {

            vista = mInflater.inflate(R.layout.custom_chat_message, null);
            ViewHolder holder = createViewHolder(vista);
            vista.setTag(holder);
            boolean myMessage = chatMessage.getIsme();
            setAlignment(holder, myMessage);
            if (myMessage) {
                // Own messages get their links made tappable through LinkMovementMethod; no call
                // handler is attached to them.
                holder.txtMessage.setText(chatMessage.getMessage());
                holder.txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
                Linkify.addLinks(holder.txtMessage, Linkify.ALL);
            } else {

                // Only the other party's messages with at least five digits get the tap-to-call
                // handler.
                if (isNumero(chatMessage.getMessage())) {

                    holder.txtMessage.setText(chatMessage.getMessage());
                    Linkify.addLinks(holder.txtMessage, Linkify.ALL);
                    holder.txtMessage.setOnClickListener(v -> {

                        int permissionCheck = ActivityCompat.checkSelfPermission(this.context, Manifest.permission.CALL_PHONE);

                        // Without the permission, a tap only asks for it and returns, so the user
                        // must tap again once it is granted.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this.context, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL);
                            return;
                        }
                        // ACTION_CALL dials straight away using only the digits of the message;
                        // for "call 099 123-456" the URI is tel:099123456.
                        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + obtenerNumero(chatMessage.getMessage()))));
                    });
                } else {
                    holder.txtMessage.setText(chatMessage.getMessage());
                    Linkify.addLinks(holder.txtMessage, Linkify.ALL);
                }

            }
            holder.txtInfo.setText(chatMessage.getDate());
        }
        // Audio rows prepare their player inside getView, so the file is opened and its duration
        // read each time the row is rebuilt.
        if (chatMessage.getTipo() == 1) {

            vista = mInflater.inflate(R.layout.custom_chat_audio, null);
            ViewHolderAudio holder = createViewHolderAudio(vista);
            vista.setTag(holder);
            // Audio alignment touches only the container and the date text, since this layout has
            // no message text.
            setAlignment(holder, chatMessage.getIsme());
            holder.txtInfo.setText(chatMessage.getDate());


            // An IOException from preparing, such as a missing file, is only logged; the row is
            // still returned, without duration text.
            try {
                holder.prepare(chatMessage.getNameArchivo(), context);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The pause button hides itself and shows play; pause() repeats that swap and then
            // pauses the player.
            holder.ibtnAudioPause.setOnClickListener(v -> {
                holder.ibtnAudioPause.setVisibility(View.GONE);
                holder.ibtnAudioPlay.setVisibility(View.VISIBLE);
                holder.pause();
            });
            holder.ibtnAudioPlay.setOnClickListener(v -> {
                holder.ibtnAudioPause.setVisibility(View.VISIBLE);
                holder.ibtnAudioPlay.setVisibility(View.GONE);

                // Each tap starts a new polling thread, which exits by itself once the player is
                // no longer playing.
                holder.play(context);
                new Thread(holder).start();
            });

            // run() calls this listener from the background thread, so the text update is posted
            // to the UI thread.
            holder.setOnProgressListener(progress -> {
                context.runOnUiThread(() -> {
                    holder.txtDuracion.setText(progress);
                });
            });


        }

        return vista;
    }

    /**
     * Counts digits anywhere in the string, not only consecutive ones: "ab12cd345" has five and
     * returns true, "1234" returns false, and null returns false.
     */
    public boolean isNumero(String cadena) {
        if (cadena == null) return false;
        char[] cadenaChar = cadena.toCharArray();
        int contadorNumeros = 0;
        for (char aCadenaChar : cadenaChar) {
            if (Character.isDigit(aCadenaChar)) {
                contadorNumeros++;
            }
        }
        return contadorNumeros >= 5;
    }

    /**
     * Keeps only the digits, in order, and drops spaces, dashes and letters; the result is an
     * empty string when there are none.
     */
    public String obtenerNumero(String cadena) {
        char[] cadenaChar = cadena.toCharArray();
        String numeros = "";
        for (char aCadenaChar : cadenaChar) {
            if (Character.isDigit(aCadenaChar)) {
                numeros = numeros + aCadenaChar;
            }
        }
        return numeros;
    }

    /**
     * Underlines from the first digit for as many characters as the string has digits, so it
     * covers the whole number only when the digits are contiguous; for "Tel 12345" the span runs
     * from 4 to 9.
     */
    public void subrayarTextoConAcciones(String texto, TextView textView) {
        SpannableString contenido = new SpannableString(texto);
        contenido.setSpan(new UnderlineSpan(), indice(texto), indice(texto) + obtenerNumero(texto).length(),
                0);
        textView.setText(contenido);
    }

    /**
     * Index of the first digit, or the string's length when there is none.
     */
    private int indice(String cadena) {
        char[] cadenaChar = cadena.toCharArray();
        int indice = 0;
        for (char aCadenaChar : cadenaChar) {
            if (Character.isDigit(aCadenaChar)) {
                return indice;
            } else {
                indice++;
            }
        }
        return indice;
    }


    /**
     * The add methods and removeAll do not notify the view, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void add(ChatMessage message) {
        this.chatMessages.add(message);
    }

    public void add(List<ChatMessage> messages) {
        this.chatMessages.addAll(messages);
    }

    public void removeAll() {
        this.chatMessages.clear();
    }

    /**
     * When isMe is true the row gets the left bubble and left gravity, and other messages get the
     * right ones. Each branch clears the opposite RelativeLayout rule (addRule with 0) before
     * adding its own, so the content block is never pinned to both sides.
     */
    private void setAlignment(ViewHolder holder, boolean isMe) {
        if (!isMe) {
            holder.contentWithBG.setBackgroundResource(R.drawable.chat_right);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.txtInfo.setLayoutParams(layoutParams);
        } else {
            holder.contentWithBG.setBackgroundResource(R.drawable.chat_left);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.txtInfo.setLayoutParams(layoutParams);
        }
    }

    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.txtMessage = (TextView) v.findViewById(R.id.txtMessage);
        holder.content = (LinearLayout) v.findViewById(R.id.content);
        holder.contentWithBG = (LinearLayout) v.findViewById(R.id.contentWithBackground);
        holder.txtInfo = (TextView) v.findViewById(R.id.txtInfo);
        return holder;
    }

    private ViewHolderAudio createViewHolderAudio(View v) {
        ViewHolderAudio holder = new ViewHolderAudio();
        holder.ibtnAudioPlay = (ImageButton) v.findViewById(R.id.ibtnAudioPlay);
        holder.ibtnAudioPause = (ImageButton) v.findViewById(R.id.btn_Pausa);
        // txtInfo is looked up twice; the later lookup, of R.id.txtInfo, is the one kept.
        holder.txtInfo = (TextView) v.findViewById(R.id.txtMessage);
        holder.content = (LinearLayout) v.findViewById(R.id.content);
        holder.contentWithBG = (LinearLayout) v.findViewById(R.id.contentWithBackground);
        holder.txtInfo = (TextView) v.findViewById(R.id.txtInfo);
        holder.txtDuracion = (TextView) v.findViewById(R.id.txtDuracion);
        holder.skProgres = (SeekBar) v.findViewById(R.id.skProgres);
        return holder;
    }

    /**
     * Uses the same left/right mapping as the text version, applied only to the bubble, the
     * content block and txtInfo.
     */
    private void setAlignment(ViewHolderAudio holder, boolean isMe) {
        if (!isMe) {
            holder.contentWithBG.setBackgroundResource(R.drawable.chat_right);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.content.setLayoutParams(lp);


            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.txtInfo.setLayoutParams(layoutParams);
            holder.txtInfo.setLayoutParams(layoutParams);


            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.txtInfo.setLayoutParams(layoutParams);
        } else {
            holder.contentWithBG.setBackgroundResource(R.drawable.chat_left);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.content.setLayoutParams(lp);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.txtInfo.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.txtInfo.setLayoutParams(layoutParams);
        }
    }

    private static class ViewHolder {
        public TextView txtMessage;
        public TextView txtInfo;
        public LinearLayout content;
        public LinearLayout contentWithBG;
    }

    /**
     * Holds one audio row's views and its MediaPlayer, and is itself the Runnable run by the
     * polling thread started on play. mediaPlayer becomes null after playback completes, and
     * play() takes that as the signal to prepare again from the stored nombre.
     */
    public static class ViewHolderAudio implements Runnable {
        public TextView txtInfo;

        public ImageButton ibtnAudioPlay;
        public ImageButton ibtnAudioPause;

        public LinearLayout content;
        public LinearLayout contentWithBG;
        public TextView txtDuracion;
        public SeekBar skProgres;
        MediaPlayer mediaPlayer;
        public String path;
        OnProgressListener onProgressListener;
        String nombre;

        public void setOnProgressListener(OnProgressListener onProgressListener) {
            this.onProgressListener = onProgressListener;
        }

        /**
         * Must run before play(): it creates the player, loads path + nombre synchronously, and
         * fills in the duration text and the seek bar max.
         */
        public void prepare(String nombre, Context context) throws IOException {
            this.nombre = nombre;
            mediaPlayer = new MediaPlayer();
            // From Android 11 (API level R) the file is read from the app's own external files
            // directory, and below that from the public Downloads directory, each with the same
            // subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                path = context.getExternalFilesDir("").getAbsolutePath() + "/ktaxi/";
            } else {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/ktaxi/";
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            mediaPlayer.setDataSource(path + nombre);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(mp -> {
            });

            // Duration shown as mm:ss
            int seg = mediaPlayer.getDuration() / 1000 + 1;
            // Worked example: 61500 ms gives seg 61 + 1 = 62, so M = 1 and S = 2, shown as
            // "01:02". Minutes come from seg mod 3600, so 3700000 ms (seg 3701) shows "01:41".
            int H = seg % 3600;
            int M = H / 60;
            int S = (seg % 60);
            txtDuracion.setText(String.format("%02d:%02d", M, S));
            // The max is in milliseconds, so the bar's progress can be passed straight to seekTo.
            skProgres.setMax(mediaPlayer.getDuration());

            // On completion the bar is filled and the player is released through stop() before
            // being set to null. stop() needs the player still set, so this order matters, and the
            // null makes the next play() prepare again.
            mediaPlayer.setOnCompletionListener(mp -> {
                ibtnAudioPlay.setVisibility(View.VISIBLE);
                ibtnAudioPause.setVisibility(View.GONE);
                skProgres.setProgress(skProgres.getMax());
                stop();
                mediaPlayer = null;
            });
            // Seeks are skipped while mediaPlayer is null, that is, from completion until play is
            // pressed again.
            skProgres.setOnClickListener(view -> {
                if (mediaPlayer != null)
                    mediaPlayer.seekTo(skProgres.getProgress());

            });
            skProgres.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar rutaSeekBar) {
                    // Seeking happens only when the drag ends, not on every progress change.
                    if (mediaPlayer != null)
                        mediaPlayer.seekTo(rutaSeekBar.getProgress());
                }
            });

        }

        /**
         * Re-prepares after a completion. If that fails, playback does not start.
         */
        public void play(Context context) {
            if (mediaPlayer == null) {
                try {
                    prepare(nombre, context);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            mediaPlayer.start();

        }

        /**
         * Swaps the buttons itself, so a caller gets the same visible state as the pause button's
         * handler.
         */
        public void pause() {
            ibtnAudioPause.setVisibility(View.GONE);
            ibtnAudioPlay.setVisibility(View.VISIBLE);
            if (mediaPlayer != null)
                mediaPlayer.pause();
        }

        /**
         * Needs a non-null player; afterwards the player is released and must not be used again,
         * so the caller must drop the reference.
         */
        public void stop() {
            mediaPlayer.stop();
            mediaPlayer.release();
        }


        @Override
        public void run() {
            try {

                // Polling ends when the player is paused, stops, or finishes (completion sets it
                // to null). It samples every 300 ms and uses the same mm:ss formula as prepare().
                while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    skProgres.setProgress(mediaPlayer.getCurrentPosition());
                    int seg = mediaPlayer.getCurrentPosition() / 1000 + 1;
                    int H = seg % 3600;
                    int M = H / 60;
                    int S = (seg % 60);
                    if (onProgressListener != null)
                        onProgressListener.changeProgress(String.format("%02d:%02d", M, S));
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                // An interrupt is only logged, and polling continues with the next check.
                e.printStackTrace();
            }
        }
    } catch(
    IllegalStateException e)

    {
        // MediaPlayer throws IllegalStateException when it is queried after release, and catching
        // it here ends the polling.
        e.printStackTrace();
    }

}

/**
 * Receives mm:ss strings from run(), on the polling thread rather than the UI thread.
 */
public interface OnProgressListener {
    void changeProgress(String progress);
}

}
}
