package com.solnevel.conductor.vista;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.solnevel.conductor.R;
import com.solnevel.conductor.interfaces.OnComunicacionListaAdapter;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.interfaces.OnComunicacionRastreoCercano;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.modelo.Solicitud;

public class ListaSolicitudesActivity extends BaseConexionService implements OnComunicacionSocketLista, OnComunicacionListaAdapter, OnComunicacionRastreoCercano, OnComunicacionProveedorMapa {
    public AppCompatActivity activity = ListaSolicitudesActivity.this;
    private Dialog dialogCobro;

    private Solicitud solicitudSeleccionada;
    private DatosTaximetroServicioActivo datosTaximetroServicioActivo;
    private String totalCarrera, totalCarreraTemporal;

    /**
     * Metodo para presentar el dialogo para modificar el valor a cobrar
     */
    public void presentarValorCobro() {
        // Without an existing dialogCobro instance nothing is shown.
        if (dialogCobro == null) {
            return;
        }
        if (utilidades.isVerificarDialogo(dialogCobro)) {
            View dialogView = ((LayoutInflater) ListaSolicitudesActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_cobro_forma_pago, null, false);
            final ImageView imgTipoCobro = dialogView.findViewById(R.id.img_tipo_cobro);
            final ImageView imgSalir = dialogView.findViewById(R.id.img_salir);
            final Button btnVaucher = dialogView.findViewById(R.id.btn_vaucher);
            final Button btnEnvioPin = dialogView.findViewById(R.id.btn_envio_pin);
            final Button btnClienteUido = dialogView.findViewById(R.id.btn_cliente_uido);
            final Button btnPayPhone = dialogView.findViewById(R.id.btn_pay_phone);
            final Button btnElectronico = dialogView.findViewById(R.id.btn_electronico);
            final Button btnEfectivo = dialogView.findViewById(R.id.btn_efectivo);
            final Button btnMasPasajero = dialogView.findViewById(R.id.btn_mas_pasajero);
            final Button btnMenosPasajero = dialogView.findViewById(R.id.btn_menos_pasajero);
            final Button btnRegistroTarjetaCredito = dialogView.findViewById(R.id.btn_registro_tarjeta_credito);
            final EditText etCostoCarrera = dialogView.findViewById(R.id.et_costo_carrera);
            final EditText etSaldoKtaxi = dialogView.findViewById(R.id.et_saldo_ktaxi);
            final EditText etPropina = dialogView.findViewById(R.id.et_propina);
            final EditText etExtras = dialogView.findViewById(R.id.et_extras);
            final EditText etValorCobrar = dialogView.findViewById(R.id.et_valor_cobro);
            final TextView txtDescuento = dialogView.findViewById(R.id.txt_descuento);
            final TableRow filaSaldoKtaxi = dialogView.findViewById(R.id.fila_saldo_ktaxi);
            final LinearLayout lyPasajeros = dialogView.findViewById(R.id.ly_pasajeros);
            final LinearLayout lytVaucher = dialogView.findViewById(R.id.ly_voucher);
            /**
             * Si la configuracion obtenida existe,mostrar el boton de tarjeta credito de acuerdo
             * a la informacion devuelta
             */
            if (utilidades.obtenerConfiguracionesAdicionales(getApplicationContext()) != null) {
                if (utilidades.obtenerConfiguracionesAdicionales(getApplicationContext()).isMostrarBotonTC()) {
                    btnRegistroTarjetaCredito.setVisibility(View.VISIBLE);
                } else {
                    btnRegistroTarjetaCredito.setVisibility(View.GONE);
                }
            }

            /**obtenemos la cantidad de pasajeros**/
            definirPasajero(lyPasajeros);
            // servicioSocket is read only while mBound is true. A request with getTipoFormaPago()
            // equal to 1 shows the voucher block.
            if (mBound && servicioSocket.solicitudSeleccionada != null) {
                if (servicioSocket.solicitudSeleccionada.getTipoFormaPago() == 1) {
                    lytVaucher.setVisibility(View.VISIBLE);
                }
            }

            definirIconoFormaDePago(imgTipoCobro);

            // totalCarreraTemporal keeps the last non-null total, so a null totalCarrera is
            // restored from it. A non-null totalCarrera then refreshes the temporary copy.
            if (totalCarreraTemporal != null) {
                totalCarrera = totalCarreraTemporal;
            }
            if (totalCarrera != null) {
                totalCarreraTemporal = totalCarrera;
            }

            // The amount to charge is never typed directly. It is only filled in from cost, saldo
            // and tip.
            etValorCobrar.setEnabled(false);
            final TextView tvNumPasajero = dialogView.findViewById(R.id.tv_num_pasajero);
            if (solicitudSeleccionada != null) {
                if (solicitudSeleccionada != null) {
                    if (solicitudSeleccionada.getDescuento() > 0) {
                        txtDescuento.setVisibility(View.VISIBLE);
                        txtDescuento.setText("Esta carrera se ha realizado con el " + solicitudSeleccionada.getDescuento() + " % de descuento, los valores no se pueden editar.");
                    } else {
                        txtDescuento.setVisibility(View.GONE);
                    }
                } else {
                    txtDescuento.setVisibility(View.GONE);
                }

                etSaldoKtaxi.setText(String.valueOf(solicitudSeleccionada.getSaldo()));
                etPropina.setText(String.valueOf(solicitudSeleccionada.getPropina()));

                if (totalCarrera != null && !totalCarrera.isEmpty()) {
                    etCostoCarrera.setText(totalCarrera);
                    // These parses only guard against empty text, so they depend on saldo, tip and
                    // total being plain numeric strings.
                    double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                    double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                    double totalPropina = !etPropina.getText().toString().isEmpty() ? Double.parseDouble(etPropina.getText().toString()) : 0;
                    etValorCobrar.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                } else {
                    etCostoCarrera.setText("0.00");
                    double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                    double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                    double totalPropina = !etPropina.getText().toString().isEmpty() ? Double.parseDouble(etPropina.getText().toString()) : 0;
                    etValorCobrar.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                }
                //si el monto viene en 0 se habilita la edicion del campo; si no, se valida con la configuracion del taximetro
                if (!etCostoCarrera.getText().toString().trim().equals("0") && !etCostoCarrera.getText().toString().trim().equals("0.00") && !etCostoCarrera.getText().toString().trim().equals("0,00") && !etCostoCarrera.getText().toString().trim().equals("0.0") && !etCostoCarrera.getText().toString().trim().equals("0,0")) {
                    datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                    if (datosTaximetroServicioActivo != null) {
                        if (datosTaximetroServicioActivo.getR() != null) {
                            if (datosTaximetroServicioActivo.getR().getEditarCostoC() == 0) {
                                etCostoCarrera.setEnabled(false);
                            } else {
                                etCostoCarrera.setEnabled(true);
                            }
                        }
                    }
                } else {
                    etCostoCarrera.setEnabled(true);
                }
            } else {

                // This branch runs only when solicitudSeleccionada is null, so the discount text
                // always ends up hidden here.
                if (solicitudSeleccionada != null) {
                    if (solicitudSeleccionada.getDescuento() > 0) {
                        txtDescuento.setVisibility(View.VISIBLE);
                        txtDescuento.setText("Esta carrera se ha realizado con el " + solicitudSeleccionada.getDescuento() + ", los valores no se pueden editar.");
                    } else {
                        txtDescuento.setVisibility(View.GONE);
                    }
                } else {
                    txtDescuento.setVisibility(View.GONE);
                }
                // With no selected request the saldo row is hidden, and saldo and tip are forced
                // to "0.00". The amount to charge is then derived from the cost alone.
                filaSaldoKtaxi.setVisibility(View.GONE);
                if (totalCarrera != null && !totalCarrera.isEmpty()) {
                    etCostoCarrera.setText(totalCarrera);
                    etSaldoKtaxi.setText("0.00");
                    etPropina.setText("0.00");
                    // Here an input of only "." counts as 0, so that Double.parseDouble does not
                    // throw while a decimal is half typed.
                    double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() && !etCostoCarrera.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                    double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() && !etSaldoKtaxi.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                    double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;

                    etValorCobrar.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                } else {
                    etCostoCarrera.setText("0.00");
                    etSaldoKtaxi.setText("0.00");
                    etPropina.setText("0.00");
                    double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() && !etCostoCarrera.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                    double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() && !etSaldoKtaxi.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                    double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;

                    etValorCobrar.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                }

                //si el monto viene en 0 se habilita la edicion del campo; si no, se valida con la configuracion del taximetro
                if (!etCostoCarrera.getText().toString().trim().equals("0") && !etCostoCarrera.getText().toString().trim().equals("0.00") && !etCostoCarrera.getText().toString().trim().equals("0,00") && !etCostoCarrera.getText().toString().trim().equals("0.0") && !etCostoCarrera.getText().toString().trim().equals("0,0")) {
                    datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
                    if (datosTaximetroServicioActivo != null) {
                        if (datosTaximetroServicioActivo.getR() != null) {
                            if (datosTaximetroServicioActivo.getR().getEditarCostoC() == 0) {
                                etCostoCarrera.setEnabled(false);
                            } else {
                                etCostoCarrera.setEnabled(true);
                            }
                        }
                    }
                } else {
                    etCostoCarrera.setEnabled(true);
                }

            }
            // These final aliases let the anonymous watchers reach the fields.
            final EditText etCostoCarrera1 = etCostoCarrera;

            final EditText etSaldoKtaxi1 = etSaldoKtaxi;
            final EditText etValorCobrar1 = etValorCobrar;
            // Saldo edits only recompute the amount to charge. The saldo text itself is not
            // reformatted.
            etSaldoKtaxi.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    double totalCostoCarrera = !etCostoCarrera1.getText().toString().isEmpty() && !etCostoCarrera1.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera1.getText().toString()) : 0.0;
                    double totalSaldo = !etSaldoKtaxi1.getText().toString().isEmpty() && !etSaldoKtaxi1.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi1.getText().toString()) : 0.0;
                    double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;
                    etValorCobrar1.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The taximeter data is read again here. It selects which input mode the cost and tip
            // watchers use.
            datosTaximetroServicioActivo = new DatosTaximetroServicioActivo().obtenerDatosTaximetro(ListaSolicitudesActivity.this);
            if (datosTaximetroServicioActivo != null) {
                if (datosTaximetroServicioActivo.getR() != null) {
                    // getvV() of 1 or more selects free-typing mode for cost and tip. Any other
                    // value selects the cents-shift mode further down. When the taximeter data or
                    // its getR() is missing, the outer else applies cents-shift mode anyway, but
                    // the inner else does not: a non-null taximeter with a null getR() attaches no
                    // watcher to cost or tip.
                    if (datosTaximetroServicioActivo.getR().getvV() >= 1) {
                        final EditText etValorCobrar2 = etValorCobrar;
                        etCostoCarrera.addTextChangedListener(new TextWatcher() {
                            // nuevoNumero holds the text captured before each change. It is
                            // compared in onTextChanged to detect the "0.00" placeholder.
                            String nuevoNumero = etCostoCarrera.getText().toString().trim();


                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                nuevoNumero = s.toString();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (solicitudSeleccionada != null) {
                                    // Every cost edit rewrites the saldo field from the request
                                    // when its saldo is non-zero. This keeps the saldo at the
                                    // request value rather than at a typed one.
                                    if (solicitudSeleccionada.getSaldo() != 0) {
                                        etSaldoKtaxi.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, solicitudSeleccionada.getSaldo()));
                                    }
                                }


                                // A field still showing the "0.00" placeholder is replaced by the
                                // single typed character at start. For example, typing 5 over
                                // "0.00" leaves "5" instead of "0.005".
                                if (nuevoNumero.equals("0.00")) {
                                    nuevoNumero = "" + s.charAt(start);
                                } else {
                                    nuevoNumero = s.toString();
                                }
                                // The watcher is removed before the text is rewritten and added
                                // back afterwards. Otherwise setText and append would fire
                                // onTextChanged again and recurse. Using append after clearing
                                // leaves the cursor at the end of the field.
                                etCostoCarrera.removeTextChangedListener(this);
                                etCostoCarrera.setText("");
                                etCostoCarrera.append(nuevoNumero);
                                etCostoCarrera.addTextChangedListener(this);


                                double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                                double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                                double totalPropina = !etPropina.getText().toString().isEmpty() ? Double.parseDouble(etPropina.getText().toString()) : 0;

                                // In this mode a non-positive result is shown as "0.00". A
                                // positive result is written with plain string concatenation, not
                                // through dosDecimales, so it can show more or fewer than two
                                // decimals.
                                if (totalCarreraBolivia(totalCostoCarrera, totalSaldo, totalPropina) > 0) {
                                    etValorCobrar2.setText(totalCarreraBolivia(totalCostoCarrera, totalSaldo, totalPropina) + "");
                                } else {
                                    etValorCobrar2.setText("0.00");
                                }
                            }

                            ;

                            @Override
                            public void afterTextChanged(Editable s) {


                            }
                        });
                        etPropina.addTextChangedListener(new TextWatcher() {
                            String nuevoNumero = etPropina.getText().toString().trim();


                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                nuevoNumero = s.toString();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (nuevoNumero.equals("0.00")) {
                                    nuevoNumero = "" + s.charAt(start);
                                } else {
                                    nuevoNumero = s.toString();
                                }
                                etPropina.removeTextChangedListener(this);
                                etPropina.setText("");
                                etPropina.append(nuevoNumero);
                                etPropina.addTextChangedListener(this);


                                double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() && !etCostoCarrera.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                                double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() && !etSaldoKtaxi.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                                double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;

                                if (totalCarreraBolivia(totalCostoCarrera, totalSaldo, totalPropina) > 0) {
                                    etValorCobrar2.setText(totalCarreraBolivia(totalCostoCarrera, totalSaldo, totalPropina) + "");
                                } else {
                                    etValorCobrar2.setText("0.00");
                                }
                            }

                            ;

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                    } else {
                        final EditText etValorCobrar2 = etValorCobrar;
                        etCostoCarrera.addTextChangedListener(new TextWatcher() {
                            // textoAnterior is overwritten with the pre-change text in
                            // beforeTextChanged. onTextChanged then compares it with the new text
                            // to tell deletion from insertion.
                            String textoAnterior = etCostoCarrera.getText().toString().trim();

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                textoAnterior = s.toString();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                if (solicitudSeleccionada != null) {
                                    if (solicitudSeleccionada.getSaldo() != 0) {
                                        etSaldoKtaxi.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, solicitudSeleccionada.getSaldo()));
                                    }
                                }

                                String resultado;
                                if (!textoAnterior.equals("0.0") || !textoAnterior.equals("0.00")) {
                                    // In cents-shift mode the last two digits are always the
                                    // decimals. On deletion the dot is removed, the last digit is
                                    // dropped and the dot goes back before the final two digits:
                                    // "12.34" becomes "1234", then "123", then "1.23". A two-digit
                                    // remainder gets a leading zero: "1.23" becomes "12", then
                                    // "012", then "0.12".
                                    if (textoAnterior.length() > s.toString().length()) {
                                        //retroceso
                                        String textoNuevo = textoAnterior.replace(".", "").substring(0, textoAnterior.replace(".", "").length() - 1);
                                        if (textoNuevo.length() == 2) {
                                            textoNuevo = "0" + textoNuevo;
                                        }
                                        resultado = textoNuevo.substring(0, textoNuevo.length() - 2) + "." + textoNuevo.substring(textoNuevo.length() - 2, textoNuevo.length());
                                    } else {
                                        // On insertion one leading zero is dropped, the typed
                                        // character at start is added and the dot is moved. For
                                        // example, "0.12" plus 5 becomes ".125", then "125", then
                                        // "1.25". This assumes the previous text is not empty,
                                        // since charAt(0) is read.
                                        textoAnterior = textoAnterior.charAt(0) == '0' ? textoAnterior.substring(1, textoAnterior.length()) : textoAnterior;
                                        textoAnterior += s.toString().charAt(start);
                                        textoAnterior = textoAnterior.replace(".", "");
                                        resultado = textoAnterior.substring(0, textoAnterior.length() - 2) + "." + textoAnterior.substring(textoAnterior.length() - 2, textoAnterior.length());
                                    }

                                    etCostoCarrera.removeTextChangedListener(this);
                                    etCostoCarrera.setText("");
                                    etCostoCarrera.append(resultado);
                                    etCostoCarrera.addTextChangedListener(this);
                                }
                                double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                                double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                                double totalPropina = !etPropina.getText().toString().isEmpty() ? Double.parseDouble(etPropina.getText().toString()) : 0;
                                etValorCobrar2.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        etPropina.addTextChangedListener(new TextWatcher() {
                            String textoAnterior = etPropina.getText().toString().trim();

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                textoAnterior = s.toString();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                String resultado;
                                if (!textoAnterior.equals("0.0") || !textoAnterior.equals("0.00")) {
                                    // This is the same cents-shift rule for the tip field.
                                    // Shrinking text is treated as a deletion of the last digit,
                                    // and anything else as one digit typed at the end.
                                    if (textoAnterior.length() > s.toString().length()) {
                                        //retroceso
                                        String textoNuevo = textoAnterior.replace(".", "").substring(0, textoAnterior.replace(".", "").length() - 1);
                                        if (textoNuevo.length() == 2) {
                                            textoNuevo = "0" + textoNuevo;
                                        }
                                        resultado = textoNuevo.substring(0, textoNuevo.length() - 2) + "." + textoNuevo.substring(textoNuevo.length() - 2, textoNuevo.length());
                                    } else {
                                        textoAnterior = textoAnterior.charAt(0) == '0' ? textoAnterior.substring(1, textoAnterior.length()) : textoAnterior;
                                        textoAnterior += s.toString().charAt(start);
                                        textoAnterior = textoAnterior.replace(".", "");
                                        resultado = textoAnterior.substring(0, textoAnterior.length() - 2) + "." + textoAnterior.substring(textoAnterior.length() - 2, textoAnterior.length());
                                    }

                                    etPropina.removeTextChangedListener(this);
                                    etPropina.setText("");
                                    etPropina.append(resultado);
                                    etPropina.addTextChangedListener(this);
                                }

                                double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() && !etCostoCarrera.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                                double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() && !etSaldoKtaxi.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                                double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;
                                etValorCobrar2.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    }
                }
            } else {
                final EditText etValorCobrar2 = etValorCobrar;
                etCostoCarrera.addTextChangedListener(new TextWatcher() {
                    String textoAnterior = etCostoCarrera.getText().toString().trim();

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        textoAnterior = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (solicitudSeleccionada != null) {
                            if (solicitudSeleccionada.getSaldo() != 0) {
                                etSaldoKtaxi.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, solicitudSeleccionada.getSaldo()));
                            }
                        }

                        String resultado;
                        if (!textoAnterior.equals("0.0") || !textoAnterior.equals("0.00")) {
                            // This is the same cents-shift rule for the cost field, used when no
                            // taximeter data is stored.
                            if (textoAnterior.length() > s.toString().length()) {
                                //retroceso
                                String textoNuevo = textoAnterior.replace(".", "").substring(0, textoAnterior.replace(".", "").length() - 1);
                                if (textoNuevo.length() == 2) {
                                    textoNuevo = "0" + textoNuevo;
                                }
                                resultado = textoNuevo.substring(0, textoNuevo.length() - 2) + "." + textoNuevo.substring(textoNuevo.length() - 2, textoNuevo.length());
                            } else {
                                textoAnterior = textoAnterior.charAt(0) == '0' ? textoAnterior.substring(1, textoAnterior.length()) : textoAnterior;
                                textoAnterior += s.toString().charAt(start);
                                textoAnterior = textoAnterior.replace(".", "");
                                resultado = textoAnterior.substring(0, textoAnterior.length() - 2) + "." + textoAnterior.substring(textoAnterior.length() - 2, textoAnterior.length());
                            }

                            etCostoCarrera.removeTextChangedListener(this);
                            etCostoCarrera.setText("");
                            etCostoCarrera.append(resultado);
                            etCostoCarrera.addTextChangedListener(this);
                        }
                        double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                        double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                        double totalPropina = !etPropina.getText().toString().isEmpty() ? Double.parseDouble(etPropina.getText().toString()) : 0;
                        etValorCobrar2.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                etPropina.addTextChangedListener(new TextWatcher() {
                    String textoAnterior = etPropina.getText().toString().trim();

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        textoAnterior = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        String resultado;
                        if (!textoAnterior.equals("0.0") || !textoAnterior.equals("0.00")) {
                            if (textoAnterior.length() > s.toString().length()) {
                                //retroceso
                                String textoNuevo = textoAnterior.replace(".", "").substring(0, textoAnterior.replace(".", "").length() - 1);
                                if (textoNuevo.length() == 2) {
                                    textoNuevo = "0" + textoNuevo;
                                }
                                resultado = textoNuevo.substring(0, textoNuevo.length() - 2) + "." + textoNuevo.substring(textoNuevo.length() - 2, textoNuevo.length());
                            } else {
                                textoAnterior = textoAnterior.charAt(0) == '0' ? textoAnterior.substring(1, textoAnterior.length()) : textoAnterior;
                                textoAnterior += s.toString().charAt(start);
                                textoAnterior = textoAnterior.replace(".", "");
                                resultado = textoAnterior.substring(0, textoAnterior.length() - 2) + "." + textoAnterior.substring(textoAnterior.length() - 2, textoAnterior.length());
                            }

                            etPropina.removeTextChangedListener(this);
                            etPropina.setText("");
                            etPropina.append(resultado);
                            etPropina.addTextChangedListener(this);
                        }
                        double totalCostoCarrera = !etCostoCarrera.getText().toString().isEmpty() && !etCostoCarrera.getText().toString().equals(".") ? Double.parseDouble(etCostoCarrera.getText().toString()) : 0.0;
                        double totalSaldo = !etSaldoKtaxi.getText().toString().isEmpty() && !etSaldoKtaxi.getText().toString().equals(".") ? Double.parseDouble(etSaldoKtaxi.getText().toString()) : 0.0;
                        double totalPropina = !etPropina.getText().toString().isEmpty() && !etPropina.getText().toString().equals(".") ? Double.parseDouble(etPropina.getText().toString()) : 0;
                        etValorCobrar2.setText(utilidades.dosDecimales(ListaSolicitudesActivity.this, totalCarrera(totalCostoCarrera, totalSaldo, totalPropina)));

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }

            /**
             * Metodo para rellenar el campo etCostoCarrera
             */
            definirHindCobro(etCostoCarrera);
            /**
             * Metodo para rellenar el campo etSaldoKtaxi
             */
            definirHindCobro(etSaldoKtaxi);
            /**
             * Metodo para rellenar el campo  etPropina
             */
            definirHindCobro(etPropina);
            /**
             * Metodo para rellenar el campo  etValorCobrar
             */
            definirHindCobro(etValorCobrar);
            /**
             * click del boton btnMasPasajero
             */
            btnMasPasajero.setOnClickListener(clickPasajero(tvNumPasajero));
            /**
             * click del boton btnMenosPasajero
             */
            btnMenosPasajero.setOnClickListener(clickPasajero(tvNumPasajero));
            /**
             * click del boton btnVaucher
             */
            btnVaucher.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton btnEnvioPin
             */
            btnEnvioPin.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton btnClienteUido
             */
            btnClienteUido.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton btnPayPhone
             */
            btnPayPhone.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton btnElectronico
             */
            btnElectronico.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton btnEfectivo
             */
            btnEfectivo.setOnClickListener(definirFormaPago(etCostoCarrera, etValorCobrar, etSaldoKtaxi, etPropina, tvNumPasajero));
            /**
             * click del boton imgSalir
             */
            imgSalir.setOnClickListener(definirFormaPago(null, null, null, null, null));

            // The payment-method controls are set up before the dialog is built. This way the
            // dialog opens already in its final state.
            definirFormaDePago(lytVaucher, btnElectronico, btnPayPhone);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // The dialog cannot be dismissed by back or outside taps, so it can only be left
            // through its own buttons.
            builder.setCancelable(false);
            // The dialog returned by show() replaces dialogCobro. Later calls check and reuse this
            // instance.
            dialogCobro = builder.show();
        }
    }

}
