/*
 * Full-screen ad activity that reads its banner from the intent extra when it is created and
 * closes at once when the extra is missing or its en flag is anything but 1. Otherwise it stays
 * open until the close button calls finish.
 */
package com.solnevel.conductor.vista;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import com.solnevel.conductor.R;
import com.solnevel.wigets.GifImageView;
import com.solnevel.wigets.modelo.RespuestaPublicidad;

import butterknife.ButterKnife;

/**
 * Full-screen ad opened by tapping the banner of the request list; the banner comes in the extra
 * "respuestaPublicitaria". Views are bound by ComponentePublicitarioActivity_ViewBinding.
 */
public class ComponentePublicitarioActivity extends BaseActivity {
    GifImageView gifImageView;
    ImageView imgPublicidad;
    VideoView videoViewPublicidad;
    ImageButton imbClose;
    FrameLayout fgmVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind because binding looks its views up in that
        // content view.
        setContentView(R.layout.activity_componente_publicitario);
        ButterKnife.bind(this);
        // getSerializableExtra gives null when the extra is absent, and the check below treats
        // that the same as a banner whose en is not 1.
        RespuestaPublicidad respuestaPublicidad = (RespuestaPublicidad) getIntent().getSerializableExtra("respuestaPublicitaria");
        // Only a banner the server gave (en 1) is shown.
        if (respuestaPublicidad == null || respuestaPublicidad.getEn() != 1) {
            finish();
        }
    }

    /**
     * The close button.
     */
    void onClick() {
        finish();
    }
}
