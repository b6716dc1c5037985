/*
 * Base fragment with a short toast helper and an onSaveInstanceState override that writes nothing
 * into the bundle.
 */
package com.velsalin.kamino.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {


    /**
     * Shows the message for Toast.LENGTH_SHORT in the given context.
     */
    public void showToast(Context context, String toast_message) {
        Toast.makeText(context, toast_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Intentionally saves no state.
    }

}
