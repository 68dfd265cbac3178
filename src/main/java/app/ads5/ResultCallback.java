/*
 * Reports the result of the request sent from a confirmed prompt. On failure it shows a network or
 * generic error. On a response it shows the prompt's success or error text in a dialog built with
 * the localized OK text, but only when that text is non-empty. Either way it dismisses and clears
 * AdManager's shared progress dialog, so the next request creates a new one.
 */
package app.ads5;

import android.text.TextUtils;

import evvator.Vidofilm.Models.PromptConfig;
import evvator.Vidofilm.Rest.NoConnectivityException;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.la_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResultCallback implements Callback {
    final PromptConfig config;
    final BaseFragment fragment;

    ResultCallback(BaseFragment baseFragment, PromptConfig promptConfig) {
        fragment = baseFragment;
        config = promptConfig;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (t instanceof NoConnectivityException) {
            la_2.Y0(fragment).L(LocaleController.getString("NetworkError", R.string.NetworkError)).Y();
        } else {
            la_2.Y0(fragment).L(LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred)).Y();
        }
        if (AdManager.dialog != null) {
            AdManager.dialog.dismiss();
            AdManager.dialog = null;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The builder is created even when nothing is shown, so a response whose matching text is
        // empty shows no dialog.
        org.telegram.ui.ActionBar.AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getParentActivity());
        builder.C(LocaleController.getString("Ok", R.string.OK), null);
        if (response.isSuccessful()) {
            if (!TextUtils.isEmpty(config.getSuccessfulText())) {
                builder.u(config.getSuccessfulText());
                fragment.showDialog(builder.c());
            }
        } else if (!TextUtils.isEmpty(config.getErrorText())) {
            builder.u(config.getErrorText());
            fragment.showDialog(builder.c());
        }
        if (AdManager.dialog != null) {
            AdManager.dialog.dismiss();
            AdManager.dialog = null;
        }
    }
}
