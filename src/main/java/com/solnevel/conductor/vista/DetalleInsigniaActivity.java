/*
 * Shows one badge's title and message from the "insignia" extra, and any tap on the content
 * finishes the screen.
 */
package com.solnevel.conductor.vista;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnevel.conductor.R;
import com.solnevel.conductor.modelo.Insignia;

import butterknife.ButterKnife;

/**
 * Detail of one referral badge, opened from CodigoReferidoCompartirBaseActivity with the
 * "insignia" extra: its title and message. A tap anywhere on the content closes it. Views are
 * bound by DetalleInsigniaActivity_ViewBinding.
 */
public class DetalleInsigniaActivity extends AppCompatActivity {

    LinearLayout content;
    ImageView ivInsignia;
    TextView tvTitulo;
    TextView tvMensaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_insignia);
        ButterKnife.bind(this);

        // Unlike the bulletin screen, a null extra does not close this one. Only the filling of
        // the texts is skipped, and they stay as the layout sets them.
        Insignia insignia = (Insignia) getIntent().getSerializableExtra("insignia");
        if (insignia != null) {
            tvTitulo.setText(insignia.getTitulo());
            tvMensaje.setText(insignia.getMensaje());
        }
    }

    /**
     * Click target of content, as the binding sets it.
     */
    public void onViewClicked() {
        finish();
    }
}
