package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for hbb20's CountryCodePicker (not on Maven Central): a TextView that shows the
 * selected country as "CO +57"; a tap opens a list of every country (the preferred ones first) to
 * pick another. Calling codes come from libphonenumber, country names from java.util.Locale.
 * Auto-detection takes the first country that the SIM, the locale or the network gives.
 */
public class CountryCodePicker extends TextView {
    private static final PhoneNumberUtil PHONE_UTIL = PhoneNumberUtil.getInstance();

    private String selectedNameCode;
    private String defaultNameCode;
    private final List<String> preferred = new ArrayList<>();
    private boolean autoDetect;
    /** These two only act on a registered carrier-number EditText; none is registered here. */
    private boolean numberAutoFormatting = true;
    private PhoneNumberValidityChangeListener validityListener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        select(getResources().getConfiguration().getLocales().get(0).getCountry());
        setOnClickListener(v -> showPicker());
    }

    public String getSelectedCountryNameCode() {
        return selectedNameCode;
    }

    public int getSelectedCountryCodeAsInt() {
        return PHONE_UTIL.getCountryCodeForRegion(selectedNameCode);
    }

    /** The country taken when auto-detection finds none. */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        defaultNameCode = nameCode.toUpperCase(Locale.ROOT);
    }

    public void setCountryForNameCode(String nameCode) {
        select(nameCode);
    }

    /** Turned on, it detects the country at once, and again whenever the preference changes. */
    public void setAutoDetectedCountry(boolean autoDetect) {
        this.autoDetect = autoDetect;
        if (autoDetect) {
            detect();
        }
    }

    /** SIM, then locale, then network: the one order there is here. */
    public void setCountryAutoDetectionPref(AutoDetectionPref pref) {
        if (autoDetect) {
            detect();
        }
    }

    /** Name codes separated by commas, listed first in the picker in that order. */
    public void setCountryPreference(String nameCodes) {
        preferred.clear();
        for (String code : nameCodes.split(",")) {
            code = code.trim().toUpperCase(Locale.ROOT);
            if (PHONE_UTIL.getSupportedRegions().contains(code)) {
                preferred.add(code);
            }
        }
    }

    public void setNumberAutoFormattingEnabled(boolean enabled) {
        numberAutoFormatting = enabled;
    }

    public void setPhoneNumberValidityChangeListener(PhoneNumberValidityChangeListener listener) {
        validityListener = listener;
    }

    private void detect() {
        TelephonyManager tm = getContext().getSystemService(TelephonyManager.class);
        String[] sources = {
                tm != null ? tm.getSimCountryIso() : null,
                getResources().getConfiguration().getLocales().get(0).getCountry(),
                tm != null ? tm.getNetworkCountryIso() : null};
        for (String code : sources) {
            if (select(code)) {
                return;
            }
        }
        if (defaultNameCode != null) {
            select(defaultNameCode);
        }
    }

    /** Selects the country if libphonenumber knows it; says whether it did. */
    private boolean select(String nameCode) {
        if (nameCode == null) {
            return false;
        }
        String code = nameCode.toUpperCase(Locale.ROOT);
        if (!PHONE_UTIL.getSupportedRegions().contains(code)) {
            return false;
        }
        selectedNameCode = code;
        setText(code + " +" + PHONE_UTIL.getCountryCodeForRegion(code));
        return true;
    }

    private void showPicker() {
        List<String> others = new ArrayList<>(PHONE_UTIL.getSupportedRegions());
        others.removeAll(preferred);
        Collections.sort(others, (a, b) -> name(a).compareTo(name(b)));
        final List<String> codes = new ArrayList<>(preferred);
        codes.addAll(others);
        CharSequence[] rows = new CharSequence[codes.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = name(codes.get(i)) + " (" + codes.get(i) + ") +"
                    + PHONE_UTIL.getCountryCodeForRegion(codes.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setItems(rows, (dialog, which) -> select(codes.get(which)))
                .show();
    }

    private static String name(String nameCode) {
        return new Locale("", nameCode).getDisplayCountry();
    }

    /** The order in which auto-detection asks the sources. */
    public enum AutoDetectionPref {
        SIM_LOCALE_NETWORK
    }

    public interface PhoneNumberValidityChangeListener {
        void onValidityChanged(boolean isValidNumber);
    }
}
