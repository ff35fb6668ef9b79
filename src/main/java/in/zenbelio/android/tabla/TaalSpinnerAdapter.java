/*
 * Supplies the taal names to the spinner, with one view style for the open dropdown and another
 * for the closed selection. getDropDownView inflates a fresh spinner_dropdown_item row on each
 * call. getView reuses a recycled TextView or builds a bold, padded one in code.
 */
package in.zenbelio.android.tabla;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class TaalSpinnerAdapter extends ArrayAdapter<String> {
    public final Context context;
    public final String[] items;
    public final LayoutInflater inflater;

    public TaalSpinnerAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflate the custom dropdown item view
        View view = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);

        // Set the item text
        TextView textView = (TextView) view;
        // The cast above requires the root of spinner_dropdown_item to be a TextView. convertView
        // is never reused, so every dropdown row is inflated anew.
        textView.setText(items[position]);

        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;

        // A recycled view keeps the style it already has, and only its text is replaced below.
        if (convertView == null) {
            // Create a new TextView if convertView is null
            textView = new TextView(context);
            // Padding is in pixels, while a text size of 16 is in scaled pixels, the default unit
            // of setTextSize(float).
            textView.setPadding(20, 16, 20, 16);
            textView.setTextSize(16);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(0xFF2E2E2E);
            textView.setSingleLine(true); // Single line text
        } else {
            textView = (TextView) convertView;
        }

        // Set the item text
        textView.setText(items[position]);

        return textView;
    }
}
