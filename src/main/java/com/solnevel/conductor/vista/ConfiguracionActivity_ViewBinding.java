/*
 * Looks up the views of ConfiguracionActivity's layout by id and stores each in a field of the
 * activity: a toolbar, three check boxes, a linear layout, and a set of radio groups together with
 * their radio buttons. No click or change listeners are attached here, so this class only supplies
 * references and any reaction to the controls lives in the activity. The constructor fills the
 * fields in a fixed order, and unbind clears the same fields; a second unbind throws.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class ConfiguracionActivity_ViewBinding implements Unbinder {
  /**
   * This is the only state the binding keeps; there are no listener views to track, since nothing
   * here registers a listener.
   */
  private ConfiguracionActivity target;

  @UiThread
  public ConfiguracionActivity_ViewBinding(ConfiguracionActivity target) {
    // Roots every lookup at the window's decor view, so this must be called after the activity's
    // content view is set; before that, the required ids are not present and the first lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfiguracionActivity_ViewBinding(ConfiguracionActivity target, View source) {
    this.target = target;

    // Each call is required: a missing id throws IllegalStateException quoting the field text, and
    // a view of the wrong class fails the type check. Fields assigned before a failing line stay
    // set, since the assignments run one after another.
    target.rgMapa = Utils.findRequiredViewAsType(source, R.id.rg_mapa, "field 'rgMapa'", RadioGroup.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
    // The three check boxes are bound one by one, each as its own field, with no grouping or
    // listener added here.
    target.chkSolicitudesNormales = Utils.findRequiredViewAsType(source, R.id.chk_solicitudes_normales, "field 'chkSolicitudesNormales'", CheckBox.class);
    target.chkSolicitudesPedidos = Utils.findRequiredViewAsType(source, R.id.chk_solicitudes_pedidos, "field 'chkSolicitudesPedidos'", CheckBox.class);
    target.chkSolicitudesQuiosco = Utils.findRequiredViewAsType(source, R.id.chk_solicitudes_quiosco, "field 'chkSolicitudesQuiosco'", CheckBox.class);
    // The radio buttons and the RadioGroup that follows them are stored as separate fields, so the
    // activity can read a checked id from the group or set one button directly.
    target.rbMapaOsm = Utils.findRequiredViewAsType(source, R.id.rb_mapa_osm, "field 'rbMapaOsm'", RadioButton.class);
    target.rbMapaMapbox = Utils.findRequiredViewAsType(source, R.id.rb_mapa_mapbox, "field 'rbMapaMapbox'", RadioButton.class);
    target.rbVozActiva = Utils.findRequiredViewAsType(source, R.id.rb_voz_activa, "field 'rbVozActiva'", RadioButton.class);
    target.rbVozDesactiva = Utils.findRequiredViewAsType(source, R.id.rb_voz_desactiva, "field 'rbVozDesactiva'", RadioButton.class);
    // Lookup order has no effect on the result, since each call searches the whole tree under
    // source independently.
    target.rgVoz = Utils.findRequiredViewAsType(source, R.id.rg_voz, "field 'rgVoz'", RadioGroup.class);
    target.rbPantallaActiva = Utils.findRequiredViewAsType(source, R.id.rb_pantalla_activa, "field 'rbPantallaActiva'", RadioButton.class);
    target.rbPantallaDesactiva = Utils.findRequiredViewAsType(source, R.id.rb_pantalla_desactiva, "field 'rbPantallaDesactiva'", RadioButton.class);
    target.rgPantalla = Utils.findRequiredViewAsType(source, R.id.rg_pantalla, "field 'rgPantalla'", RadioGroup.class);
    target.rbOrientacionPositiva = Utils.findRequiredViewAsType(source, R.id.rb_orientacion_positiva, "field 'rbOrientacionPositiva'", RadioButton.class);
    target.rbOrientacionNegativa = Utils.findRequiredViewAsType(source, R.id.rb_orientacion_negativa, "field 'rbOrientacionNegativa'", RadioButton.class);
    target.rgOrientacion = Utils.findRequiredViewAsType(source, R.id.rg_orientacion, "field 'rgOrientacion'", RadioGroup.class);
    target.rbCfgMapaNormal = Utils.findRequiredViewAsType(source, R.id.rb_cfg_mapa_normal, "field 'rbCfgMapaNormal'", RadioButton.class);
    target.rbMapaAutomatica = Utils.findRequiredViewAsType(source, R.id.rb_mapa_automatica, "field 'rbMapaAutomatica'", RadioButton.class);
    target.rgConfiguracionMapa = Utils.findRequiredViewAsType(source, R.id.rg_configuracion_mapa, "field 'rgConfiguracionMapa'", RadioGroup.class);
    target.rbAutomatico = Utils.findRequiredViewAsType(source, R.id.rb_automatico, "field 'rbAutomatico'", RadioButton.class);
    target.rbNoReproducir = Utils.findRequiredViewAsType(source, R.id.rb_no_reproducir, "field 'rbNoReproducir'", RadioButton.class);
    target.rgAudioAutomatico = Utils.findRequiredViewAsType(source, R.id.rg_audio_automatico, "field 'rgAudioAutomatico'", RadioGroup.class);
    target.rbTaximetroActivo = Utils.findRequiredViewAsType(source, R.id.rb_taximetro_activo, "field 'rbTaximetroActivo'", RadioButton.class);
    target.rbTaximetroDesactivo = Utils.findRequiredViewAsType(source, R.id.rb_taximetro_desactivo, "field 'rbTaximetroDesactivo'", RadioButton.class);
    target.rgMostrarTaximetro = Utils.findRequiredViewAsType(source, R.id.rg_mostrar_taximetro, "field 'rgMostrarTaximetro'", RadioGroup.class);
    // rbMapaNocturnos is bound on its own; no group field follows it in this sequence.
    target.rbMapaNocturnos = Utils.findRequiredViewAsType(source, R.id.rb_mapa_nocturnos, "field 'rbMapaNocturnos'", RadioButton.class);
    target.rbMostrarBoton = Utils.findRequiredViewAsType(source, R.id.rb_mostrar_boton, "field 'rbMostrarBoton'", RadioButton.class);
    target.rbOcultarBoton = Utils.findRequiredViewAsType(source, R.id.rb_ocultar_boton, "field 'rbOcultarBoton'", RadioButton.class);
    target.rgBotonFlotante = Utils.findRequiredViewAsType(source, R.id.rg_boton_flotante, "field 'rgBotonFlotante'", RadioGroup.class);
    target.rbSilenciarLlamada = Utils.findRequiredViewAsType(source, R.id.rb_silenciar_llamada, "field 'rbSilenciarLlamada'", RadioButton.class);
    target.rbNoSilenciarLlamada = Utils.findRequiredViewAsType(source, R.id.rb_no_silenciar_llamada, "field 'rbNoSilenciarLlamada'", RadioButton.class);
    target.rgSilenciarEnLlamada = Utils.findRequiredViewAsType(source, R.id.rg_silenciar_en_llamada, "field 'rgSilenciarEnLlamada'", RadioGroup.class);
    target.rbPushActivar = Utils.findRequiredViewAsType(source, R.id.rb_push_activar, "field 'rbPushActivar'", RadioButton.class);
    target.rbPushDesactivar = Utils.findRequiredViewAsType(source, R.id.rb_push_desactivar, "field 'rbPushDesactivar'", RadioButton.class);
    target.rgPushDefecto = Utils.findRequiredViewAsType(source, R.id.rg_push_defecto, "field 'rgPushDefecto'", RadioGroup.class);
    // lyPush is held as a plain LinearLayout, so the activity can act on the whole block through
    // one reference.
    target.lyPush = Utils.findRequiredViewAsType(source, R.id.ly_push, "field 'lyPush'", LinearLayout.class);
    // This field is looked up and cast as a RadioButton, so the view with id rg_mapa_google must
    // be a RadioButton and the activity's field must accept one.
    target.rgMapaGoogle = Utils.findRequiredViewAsType(source, R.id.rg_mapa_google, "field 'rgMapaGoogle'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfiguracionActivity target = this.target;
    // Reading target into a local first lets the check and the clearing work on one value; a null
    // means unbind already ran, and the repeat call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgMapa = null;
    target.appbar = null;
    target.chkSolicitudesNormales = null;
    target.chkSolicitudesPedidos = null;
    target.chkSolicitudesQuiosco = null;
    target.rbMapaOsm = null;
    target.rbMapaMapbox = null;
    target.rbVozActiva = null;
    target.rbVozDesactiva = null;
    target.rgVoz = null;
    target.rbPantallaActiva = null;
    target.rbPantallaDesactiva = null;
    target.rgPantalla = null;
    target.rbOrientacionPositiva = null;
    target.rbOrientacionNegativa = null;
    target.rgOrientacion = null;
    target.rbCfgMapaNormal = null;
    target.rbMapaAutomatica = null;
    target.rgConfiguracionMapa = null;
    target.rbAutomatico = null;
    target.rbNoReproducir = null;
    target.rgAudioAutomatico = null;
    target.rbTaximetroActivo = null;
    target.rbTaximetroDesactivo = null;
    target.rgMostrarTaximetro = null;
    target.rbMapaNocturnos = null;
    target.rbMostrarBoton = null;
    target.rbOcultarBoton = null;
    target.rgBotonFlotante = null;
    target.rbSilenciarLlamada = null;
    target.rbNoSilenciarLlamada = null;
    target.rgSilenciarEnLlamada = null;
    target.rbPushActivar = null;
    target.rbPushDesactivar = null;
    target.rgPushDefecto = null;
    target.lyPush = null;
    target.rgMapaGoogle = null;
  }
}
