/*
 * Fills the view fields of a DialogInformacionUsuario from its layout: each one is looked up by id
 * in the source view and cast to the widget type given, and unbind later sets every field back to
 * null. The constructor needs the layout to be inflated already, since a missing id or a wrong
 * widget type stops it with an exception that names the field. No click handlers are set here, so
 * unbind has only fields to clear.
 */
package com.solnevel.conductor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class DialogInformacionUsuario_ViewBinding implements Unbinder {
    private DialogInformacionUsuario target;


    @UiThread
    public DialogInformacionUsuario_ViewBinding(DialogInformacionUsuario target, View source) {
        this.target = target;

        // The quoted text such as "field 'tvCodigo'" is used only in the error message when the id
        // is absent or the view has another type.
        target.tvEncabezado = Utils.findRequiredViewAsType(source, R.id.tv_encabezado, "field 'tvEncabezado'", TextView.class);
        target.tvCodigo = Utils.findRequiredViewAsType(source, R.id.tv_codigo, "field 'tvCodigo'", TextView.class);
        target.tvCliente = Utils.findRequiredViewAsType(source, R.id.tvCliente, "field 'tvCliente'", TextView.class);
        target.tvLugarInicio = Utils.findRequiredViewAsType(source, R.id.tv_lugar_inicio, "field 'tvLugarInicio'", TextView.class);
        target.tvLugarCompra = Utils.findRequiredViewAsType(source, R.id.tv_lugar_compra, "field 'tvLugarCompra'", TextView.class);
        target.tvInfoPedidoEnca = Utils.findRequiredViewAsType(source, R.id.tv_info_pedido_enca, "field 'tvInfoPedidoEnca'", TextView.class);
        target.tvInfoPedido = Utils.findRequiredViewAsType(source, R.id.tv_info_pedido, "field 'tvInfoPedido'", TextView.class);
        target.layautInfoPedido = Utils.findRequiredViewAsType(source, R.id.layaut_info_pedido, "field 'layautInfoPedido'", LinearLayout.class);
        target.tvCallePrincipal = Utils.findRequiredViewAsType(source, R.id.tv_calle_principal, "field 'tvCallePrincipal'", TextView.class);
        // etCallePrincipal and the other et-prefixed fields are checked against TextView, not any
        // narrower class, so that is the type the layout must provide.
        target.etCallePrincipal = Utils.findRequiredViewAsType(source, R.id.etCallePrincipal, "field 'etCallePrincipal'", TextView.class);
        target.tvInterseccion = Utils.findRequiredViewAsType(source, R.id.tv_interseccion, "field 'tvInterseccion'", TextView.class);
        target.etIntersecion = Utils.findRequiredViewAsType(source, R.id.et_intersecion, "field 'etIntersecion'", TextView.class);
        target.tvBarrio = Utils.findRequiredViewAsType(source, R.id.tv_barrio, "field 'tvBarrio'", TextView.class);
        target.etBarrio = Utils.findRequiredViewAsType(source, R.id.et_barrio, "field 'etBarrio'", TextView.class);
        target.tvReferencia = Utils.findRequiredViewAsType(source, R.id.tv_referencia, "field 'tvReferencia'", TextView.class);
        target.etReferencia = Utils.findRequiredViewAsType(source, R.id.et_referencia, "field 'etReferencia'", TextView.class);
        target.tvCodigoDos = Utils.findRequiredViewAsType(source, R.id.tv_codigo_dos, "field 'tvCodigoDos'", TextView.class);
        // Fields are filled in this order, so if the layout lacks several ids, the first missing
        // one in this list is the one reported.
        target.fondoLayout = Utils.findRequiredViewAsType(source, R.id.fondoLayout, "field 'fondoLayout'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the dialog reachable for the nulling below while this.target is
        // cleared.
        DialogInformacionUsuario target = this.target;
        // A repeated unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference keeps the dialog from holding its old layout's views after
        // unbind.
        target.tvEncabezado = null;
        target.tvCodigo = null;
        target.tvCliente = null;
        target.tvLugarInicio = null;
        target.tvLugarCompra = null;
        target.tvInfoPedidoEnca = null;
        target.tvInfoPedido = null;
        target.layautInfoPedido = null;
        target.tvCallePrincipal = null;
        target.etCallePrincipal = null;
        target.tvInterseccion = null;
        target.etIntersecion = null;
        target.tvBarrio = null;
        target.etBarrio = null;
        target.tvReferencia = null;
        target.etReferencia = null;
        target.tvCodigoDos = null;
        target.fondoLayout = null;
    }
}
