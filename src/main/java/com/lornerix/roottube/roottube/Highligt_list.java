package com.lornerix.roottube.roottube;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Adapter over parallel arrays: row i shows itemname[i], description[i] and the image at
 * imageurls[i]. imageurls and description must be at least as long as itemname.
 */
class Highligt_list extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] itemname;
    private final String[] imageurls;
    private final String[] description;
    private final String[] id;
    private final String[] urls;
    private final String[] cat;

    public Highligt_list(Activity context ,
                                         String[] itemname, String[] id, String[] description, String[] imageurls, String[] url, String[] cat
    ) {
        // The row count is the length of itemname, the only array given to the superclass.
        super(context, R.layout.movieslist, itemname);
        this.context = context;
        this.itemname = itemname;
        this.imageurls = imageurls;
        this.description = description;
        this.id = id;
        this.urls = url;
        this.cat = cat;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.movieslist, null,true);

        TextView txtTitle = rowView.findViewById(R.id.txttitle);
        ImageView imageView = rowView.findViewById(R.id.imagemain);
        TextView extratxt = rowView.findViewById(R.id.txtdescription);

        final String imageurl = imageurls[position];

        // String.valueOf turns a null url into the text "null", here and in the log. That load
        // fails and the placeholder is shown, the same image shown while loading.
        Picasso.with(context)
                .load(String.valueOf(imageurl))
                .placeholder(R.drawable.placeholder)
                .fit()
                .centerCrop()
                .error(R.drawable.placeholder)
                .into(imageView);
        Log.i("image :", String.valueOf(imageurl));
        extratxt.setText(description[position]);

        txtTitle.setText(itemname[position]);

        return rowView;

    }
}
