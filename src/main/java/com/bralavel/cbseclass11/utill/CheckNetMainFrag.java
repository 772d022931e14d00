/*
 * Checks for a working internet connection on a background thread while a non-cancelable progress
 * dialog with a wave spinner is shown. On success it opens the screen that belongs to the tapped
 * view id; when offline it shows a toast instead. The constructor builds the dialog, onPreExecute
 * shows it, and doInBackground calls isConnected. onPostExecute then switches on id, builds an
 * Intent with string extras, usually records a type in prefs, starts the Intent and finally
 * dismisses the dialog. As with any AsyncTask, an instance can be executed only once, so each tap
 * needs a fresh one.
 */
package com.bralavel.cbseclass11.utill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.cbseclass11.EnglishBookActivity;
import com.bralavel.cbseclass11.ListChapterActivity;
import com.bralavel.cbseclass11.ListSubjectActivity;
import com.bralavel.cbseclass11.PrevPaperActivity;
import com.bralavel.cbseclass11.R;
import com.bralavel.cbseclass11.SubjectActivityN;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Void parameters and progress with a Boolean result: the verdict from doInBackground is handed to
 * onPostExecute on the main thread.
 */
public class CheckNetMainFrag extends AsyncTask<Void, Void, Boolean> {

    /**
     * View id of the tapped control, matched against R.id constants in onPostExecute to pick the
     * destination; an id with no matching case launches nothing but still closes the dialog.
     */
    int id;
    /**
     * Activity used as the dialog owner, the source of the connectivity service, the Intent
     * context, the launcher and the toast context.
     */
    AppCompatActivity mContext;
    /**
     * Built from the same activity; onPostExecute stores a type string in it before starting
     * SubjectActivityN.
     */
    Prefs prefs;
    /**
     * Created once per task; because it is made non-cancelable below, only onPostExecute or
     * onCancelled closes it.
     */
    ProgressDialog pDialog;
    Activity activity;
    String packLink2;
    String packLink1;
    Wave wave;

    public CheckNetMainFrag(int id,AppCompatActivity context){
        // prefs is created before anything else so that it is ready for every later callback.
        prefs = new Prefs(context);
        this.id= id;
        mContext=context;
        wave = new Wave();
        // Opaque black spinner, installed below as the dialog's indeterminate drawable.
        wave.setColor(Color.parseColor("#000000"));

        pDialog = new ProgressDialog(mContext, R.style.Theme_MyDialog);
        // Binding the owner activity makes getOwnerActivity a few lines down return mContext.
        pDialog.setOwnerActivity(mContext);
        pDialog.setMessage("Wait loading...");
        // The back key cannot dismiss the dialog, so the user waits until the check ends.
        pDialog.setCancelable(false);
        pDialog.setIndeterminateDrawable(wave);
        activity = pDialog.getOwnerActivity();
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        // The isShowing guard avoids a second show on a dialog that is already up.
        if(!pDialog.isShowing()) {
            // The message set in the constructor is replaced here just before display.
            pDialog.setMessage("Loading....");
            pDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Runs on a worker thread because isConnected makes a blocking HTTP request, which Android
        // does not allow on the main thread; the activity is only used for getSystemService here.
        return isConnected(mContext);
    }

    @Override
    protected void onPostExecute(Boolean result){
        super.onPostExecute(result);

        // result comes from a primitive boolean, so unboxing it can never meet null; it is true
        // only when both checks in isConnected passed.
        if (result) {
            Bundle b = new Bundle();
            Intent intent;
            // SubjectActivityN cases put content ids as String extras named cideng, optionally
            // cidhin and cidurd, plus a limit that in every case equals how many of those three
            // ids are present; all of these are strings, so the receiver must read them as
            // strings.
            switch (id){

                case R.id.ivCBSEBooks:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "28984");
                    intent.putExtra("limit", "1");
                    // The type is stored before startActivity, so it is already in prefs when the
                    // launch is requested; cases store sub, sub2, sub3 or sub4.
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                // Stores sub2 rather than sub, unlike most neighbouring cases.
                case R.id.ivChapWise:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "12535");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub2");
                    mContext.startActivity(intent);
                    break;

                // Sends exactly the same extras and type as ivChapWise, so both views open the
                // same list; PrevPaperActivity's btnPprChap opens it too.
                case R.id.btnPprChap:
                case R.id.ivChapwisePaper:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "12535");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub2");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivDCPandey:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "8433");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivEnglishWri:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "28965");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                // The only case that stores sub3.
                case R.id.ivExams:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "1104");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub3");
                    mContext.startActivity(intent);
                    break;

                // Example: limit is 2 because exactly two ids follow, cideng and cidhin, with no
                // cidurd.
                case R.id.ivExemplarBook:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "2659");
                    intent.putExtra("cidhin", "2713");
                    intent.putExtra("limit", "2");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivExemplarSol:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "2742");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                // Opens ListChapterActivity with a single sid extra and no prefs call, so the type
                // stored earlier stays unchanged.
                case R.id.ivHCVerma:
                    intent = new Intent(mContext, ListChapterActivity.class);
                    intent.putExtra("sid","804");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivLabManual:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "7132");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub2");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivMCQPDF:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "25604");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub2");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivMarkWise:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "7103");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivMlAggrwal:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "8196");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                // limit 3 matches the three ids cideng, cidhin and cidurd; the later NCERT year
                // cases keep this shape with other ids.
                case R.id.ivNCERT2015:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "391");
                    intent.putExtra("cidhin", "553");
                    intent.putExtra("cidurd", "703");
                    intent.putExtra("limit", "3");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivNCERT2019:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "8395");
                    intent.putExtra("cidhin", "8408");
                    intent.putExtra("cidurd", "8421");
                    intent.putExtra("limit", "3");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivNCERT2020:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "18093");
                    intent.putExtra("cidhin", "18198");
                    intent.putExtra("cidurd", "18377");
                    intent.putExtra("limit", "3");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivNCERT2021:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "28674");
                    intent.putExtra("cidhin", "28687");
                    intent.putExtra("cidurd", "28661");
                    intent.putExtra("limit", "3");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivNCERT2022:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "39967");
                    intent.putExtra("cidhin", "40179");
                    intent.putExtra("cidurd", "40478");
                    intent.putExtra("limit", "3");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                // Stores sub4, which only this case and ivNewRevision use.
                case R.id.ivNCERTConcept:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "16830");
                    intent.putExtra("cidhin", "16831");
                    intent.putExtra("cidurd", "16832");
                    intent.putExtra("limit", "3");
                    prefs.addType("sub4");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivNCERTConcepts:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "11685");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                // Two ids with limit 2, the same shape as ivExemplarBook.
                case R.id.ivNCERTSol:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "507");
                    intent.putExtra("cidhin", "5659");
                    intent.putExtra("limit", "2");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;


                case R.id.ivNewRevision:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "16803");
                    intent.putExtra("cidhin", "16804");
                    intent.putExtra("cidurd", "16805");
                    intent.putExtra("limit", "3");
                    prefs.addType("sub4");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivNotes:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "1465");
                    intent.putExtra("cidhin", "2778");
                    intent.putExtra("limit", "2");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivOswal:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "8280");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub2");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivRSAgr:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "9066");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivRdSharma:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "795");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivRevision:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "7081");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivSSkrotov:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "17439");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivSamPaper:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "1575");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;
                case R.id.ivSandeep:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "17425");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                // Same target and extras layout as ivHCVerma, differing only in the sid value.
                case R.id.ivSyllabus:
                    intent = new Intent(mContext, ListChapterActivity.class);
                    intent.putExtra("sid","2678");
                    mContext.startActivity(intent);
                    break;



                case R.id.ivTSGrewal:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "2665");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;


                case R.id.ivValueQue:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "2691");
                    intent.putExtra("cidhin", "5956");
                    intent.putExtra("limit", "2");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                    case R.id.ivimpQue:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "7061");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;


                // Goes to ListSubjectActivity rather than ListChapterActivity, again with only sid
                // and no prefs call.
                case R.id.ivVideos:
                    intent = new Intent(mContext, ListSubjectActivity.class);
                    intent.putExtra("sid","13667");
                    mContext.startActivity(intent);
                    break;

                // Starts PrevPaperActivity with no extras and no prefs call.
                case R.id.ivPrevPaper:
                    intent = new Intent(mContext, PrevPaperActivity.class);
                    mContext.startActivity(intent);
                    break;

                // btnPpr1 and btnPpr2 differ only in their cideng value.
                case R.id.btnPpr1:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "30101");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.btnPpr2:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "30102");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;

                // EnglishBookActivity receives sub as an intent extra named type, not through
                // prefs.
                case R.id.ivBooks:
                    intent = new Intent(mContext, EnglishBookActivity.class);
                    intent.putExtra("type", "sub");
                    mContext.startActivity(intent);
                    break;

                case R.id.ivVocaBooks:
                    intent = new Intent(mContext, SubjectActivityN.class);
                    intent.putExtra("cideng", "18622");
                    intent.putExtra("limit", "1");
                    prefs.addType("sub");
                    mContext.startActivity(intent);
                    break;




            }
        } else {
            // Reached when either check in isConnected fails; no activity is started.
            Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        // Runs on both branches and also when id matched no case, so the dialog closes whether or
        // not an activity was started.
        if (pDialog.isShowing())
            pDialog.cancel();

    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        // After cancellation AsyncTask calls this instead of onPostExecute, so the dialog has to
        // be closed here as well.
        if (pDialog.isShowing())
            pDialog.cancel();
    }


    /**
     * Returns true only if the device reports an active, connected network and an HTTP request to
     * a fixed address answers with status 200.
     */
    public boolean isConnected(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager
                .getActiveNetworkInfo();
        // A null active network means there is no network at all, and the second condition drops
        // networks that exist but are not connected; either case skips the HTTP probe.
        if (activeNetwork != null
                && activeNetwork.isConnected()) {
            try {
                // Asking a real server catches a network that is attached but has no working
                // internet access.
                URL url = new URL("http://www.google.com/");
                HttpURLConnection urlc = (HttpURLConnection) url
                        .openConnection();
                urlc.setRequestProperty("User-Agent", "test");
                // Asks the server to close the socket after the response instead of keeping it
                // open.
                urlc.setRequestProperty("Connection", "close");
                // Connecting is limited to 1000 ms; a server slower than that raises an
                // IOException, which leads to false.
                urlc.setConnectTimeout(1000);
                urlc.connect();
                // Any status other than 200, for example 204 or 503, counts as not connected.
                return (urlc.getResponseCode() == 200);
            } catch (IOException e) {
            }
        }
        // Reached when there is no usable network or when opening, connecting or reading the
        // status code threw an IOException.
        return false;
    }

}
