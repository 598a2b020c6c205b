/*
 * Holds static helpers shared by the screens: a network check, one waiting dialog kept in a static
 * field, and thousands grouping for amounts. Only one dialog is tracked, so showing a new one
 * first dismisses the old one, and remove clears the field.
 */
package com.talvotia.cekpajakkendaraanjatimonline;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class LinusUtils {
    private static ProgressDialog progressDialog;

    /** True when there is an active, connected network. */
    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no network, which is why null is checked
        // before isConnected.
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Shows the one waiting dialog, closing one still open. */
    public static void showSimpleProgressDialog(Context context) {
        removeSimpleProgressDialog();
        // The arguments are no title, an indeterminate spinner and not cancelable, so the dialog
        // stays until removeSimpleProgressDialog is called.
        progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
    }

    public static void removeSimpleProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** The amount with its thousands grouped: "1200000" gives "1,200,000"; "" stays "". */
    public static String getFormatedNumber(String number) {
        // BigDecimal keeps any decimals, so "68333.5" gives "68,333.5". Locale.US fixes comma
        // grouping and a dot for decimals. Text that is not a number makes BigDecimal throw
        // NumberFormatException.
        return number.isEmpty() ? number : NumberFormat.getNumberInstance(Locale.US).format(new BigDecimal(number));
    }
}
