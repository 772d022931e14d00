/*
 * Shows one multiple-choice question, with up to five options and a solution, from the strings
 * that newInstance stores in the fragment arguments. In onViewCreated, each text goes one of two
 * ways. If it contains "$$", its asset references are rewritten and the text is wrapped by
 * htmlData and loaded into a WebView. Otherwise it is parsed with Html.fromHtml into the paired
 * TextView. A tap on an option layout, or a single tap on an option WebView forwarded through the
 * gesture detector, reaches onClick. onClick locks every option, reveals the answer and solution,
 * saves the chosen tag under qid, and colours the correct and incorrect options. When the view is
 * created again, a saved choice is replayed through onClick, and the menu items step the text size
 * and WebView scale and save both.
 */
package com.bralavel.cbseclass11.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bralavel.cbseclass11.R;
import com.bralavel.cbseclass11.utill.PicassoImageGetter;
import com.bralavel.cbseclass11.utill.PicassoImageGetterSol;
import com.bralavel.cbseclass11.utill.Prefs;
import com.bralavel.cbseclass11.utill.utill;

public class QueItemFrag extends Fragment implements View.OnClickListener, Html.ImageGetter, Handler.Callback, View.OnLongClickListener {

    /**
     * TextViews that show HTML-parsed content; txtAns receives the answer line only once an option
     * is chosen.
     */
    TextView txtQue,txtOp1,txtOp2,txtOp3,txtOp4,txtOp5,txtSol,txtAns;
    /**
     * WebViews used when a text contains "$$"; each is paired with the TextView of the same role,
     * and the loading code makes one of each pair visible and hides the other.
     */
    WebView txtQueKatex,op1Katex,op2Katex,op3Katex,op4Katex,op5Katex,txtSolKatex;
    /**
     * ans is the normalized correct option, compared with option tags; origAns is the display form
     * of it; givenAns is the choice saved earlier for qid.
     */
    String ans,qid,origAns,type,givenAns;
    utill ansUtil;
    /**
     * Option label views, resized and recoloured together with their option text.
     */
    TextView opProm1,opProm2,opProm3,opProm4,opProm5;
    
    /**
     * Clickable option containers; the tags "a" to "e" set in onViewCreated are the values
     * compared with ans and saved as the choice.
     */
    RelativeLayout rlOp1,rlOp2,rlOp3,rlOp4,rlOp5;
    
    /**
     * selSize is the option text size in sp (question and solution use selSize+2); scaleSize is
     * the WebView initial scale; flagSol is 1 when the solution went to txtSolKatex and 0 when it
     * went to txtSol.
     */
    int scaleSize,selSize,flagSol;

    /**
     * Image getters, each constructed with the TextView whose HTML it resolves images for.
     */
    PicassoImageGetter imageGetterQue,imageGetterOp1,imageGetterOp2,imageGetterOp3,imageGetterOp4,imageGetterOp5;
    /**
     * Getter used for the solution text on both API branches.
     */
    PicassoImageGetterSol imageGetterSol2;
    PicassoImageGetter imageGetterSol;
    
    /**
     * Preferences helper that holds the text size; the WebView scale is kept separately in prefs.
     */
    utill prefutil;


    /**
     * Menu participation must be enabled here, or onCreateOptionsMenu and onOptionsItemSelected
     * are never called for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quedetailitem,container,false);
    }

    /**
     * The order matters: views are found before the getters that wrap them; content is loaded
     * before sizes are applied; and the saved answer is replayed last, because onClick needs every
     * view, ans, qid and flagSol already set.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        
        // Messages posted to this handler are delivered to handleMessage on this fragment.
        handler =new Handler(this);
        prefutil=new utill(getActivity());
        prefs=new Prefs(getActivity());
        // Both sizes are read before any setTextSize or setInitialScale call further down uses
        // them.
        selSize=prefutil.getTxtSize();
        scaleSize=prefs.getKatexSize();
        txtQue=view.findViewById(R.id.txtQue);
        txtOp1=view.findViewById(R.id.op1_value);
        txtOp2=view.findViewById(R.id.op2_value);
        txtOp3=view.findViewById(R.id.op3_value);
        txtOp4=view.findViewById(R.id.op4_value);
        txtOp5=view.findViewById(R.id.op5_value);
        txtSol=view.findViewById(R.id.txtSol);
        txtAns=view.findViewById(R.id.txtAns);

        op1Katex=view.findViewById(R.id.op1_value_katex);
        txtQueKatex=view.findViewById(R.id.txtQueKatex);
        op2Katex=view.findViewById(R.id.op2_value_katex);
        op3Katex=view.findViewById(R.id.op3_value_katex);
        op4Katex=view.findViewById(R.id.op4_value_katex);
        op5Katex=view.findViewById(R.id.op5_value_katex);
        txtSolKatex=view.findViewById(R.id.txtSolKatex);

        // Each math WebView gets JavaScript and zoom settings before any content is loaded into
        // it.
        setWebSetting(op1Katex);
        setWebSetting(txtQueKatex);
        setWebSetting(op2Katex);
        setWebSetting(op3Katex);
        setWebSetting(op4Katex);
        setWebSetting(op5Katex);
        setWebSetting(txtSolKatex);



        opProm1=view.findViewById(R.id.op1_prompt);
        opProm2=view.findViewById(R.id.op2_prompt);
        opProm3=view.findViewById(R.id.op3_prompt);
        opProm4=view.findViewById(R.id.op4_prompt);
        opProm5=view.findViewById(R.id.op5_prompt);

        rlOp1=view.findViewById(R.id.op1);
        rlOp2=view.findViewById(R.id.op2);
        rlOp3=view.findViewById(R.id.op3);
        rlOp4=view.findViewById(R.id.op4);
        rlOp5=view.findViewById(R.id.op5);
        // Each getter is built with the TextView whose HTML it is passed to.
        imageGetterQue=new PicassoImageGetter(txtQue,getActivity());
        imageGetterOp1=new PicassoImageGetter(txtOp1,getActivity());
        imageGetterOp2=new PicassoImageGetter(txtOp2,getActivity());
        imageGetterOp3=new PicassoImageGetter(txtOp3,getActivity());
        imageGetterOp4=new PicassoImageGetter(txtOp4,getActivity());
        imageGetterOp5=new PicassoImageGetter(txtOp5,getActivity());
        imageGetterSol2=new PicassoImageGetterSol(txtSol,getActivity());


        // getArguments() is dereferenced without a check here and below, so the fragment must be
        // built through newInstance.
        type= getArguments().getString("type");
        // Lowercase letter tags; onClick and the restore block compare them case-insensitively
        // with ans and givenAns.
        rlOp1.setTag("a");
        rlOp2.setTag("b");
        rlOp3.setTag("c");
        rlOp4.setTag("d");
        rlOp5.setTag("e");
        // Only the view's visibility is set here; its text stays whatever the layout gives until
        // onClick sets the answer string.
        txtAns.setVisibility(View.VISIBLE);


        // All five option layouts share onClick, which tells them apart by tag.
        rlOp1.setOnClickListener(this);
        rlOp2.setOnClickListener(this);
        rlOp3.setOnClickListener(this);
        rlOp4.setOnClickListener(this);
        rlOp5.setOnClickListener(this);


        // WebViews take their own touches, so the detector turns a single tap on an option WebView
        // into a click on its layout. webId must already hold the tapped view's id, which the
        // touch listener sets before feeding the event in. disabledViews runs on every single tap,
        // whether or not an id matched.
        mGestureDetector=new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if(op1Katex.getId()==webId)
                    rlOp1.performClick();
                else if(op2Katex.getId()==webId)
                    rlOp2.performClick();
                else if(op3Katex.getId()==webId)
                    rlOp3.performClick();
                else if(op4Katex.getId()==webId)
                    rlOp4.performClick();

                disabledViews();


                // Returning true marks the tap as consumed by the detector.
                return true;
            }


        });

        // Records which WebView was touched and then hands the event to the shared detector; its
        // result decides whether the WebView handles the event itself.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                webId = v.getId();
                return mGestureDetector.onTouchEvent(event);
            }
        };

        op1Katex.setOnTouchListener(touchListener);
        op2Katex.setOnTouchListener(touchListener);
        op3Katex.setOnTouchListener(touchListener);
        op4Katex.setOnTouchListener(touchListener);

        // Long presses are consumed by onLongClick, which does nothing. With long-click and haptic
        // feedback also off, a long press on these views produces no action and no vibration.
        op1Katex.setOnLongClickListener(this);
        op2Katex.setOnLongClickListener(this);
        op3Katex.setOnLongClickListener(this);
        op4Katex.setOnLongClickListener(this);

        op1Katex.setHapticFeedbackEnabled(false);
        op2Katex.setHapticFeedbackEnabled(false);
        op3Katex.setHapticFeedbackEnabled(false);
        op4Katex.setHapticFeedbackEnabled(false);

        op1Katex.setLongClickable(false);
        op2Katex.setLongClickable(false);
        op3Katex.setLongClickable(false);
        op4Katex.setLongClickable(false);



        // Example: "<p>B </p>" loses its tags to become "B ", so origAns is " Answer : B ". After
        // trim and lowercasing, ans is "b", which matches the tag of rlOp2.
        ans= getArguments().getString("ans");
        ans=ans.replace("<p>","");
        ans=ans.replace("</p>","");
        origAns=" Answer : "+ans.toUpperCase();
        ans=ans.trim();
        ans=ans.toLowerCase();
        qid= getArguments().getString("qid");
        ansUtil=new utill(getActivity());
        // Reads back the tag that onClick saved for this qid on an earlier visit.
        givenAns=ansUtil.getAns(qid);

        // The fifth option is hidden when the argument is the text "null"; the argument itself
        // must be non-null, since equalsIgnoreCase is called on it.
        if( getArguments().getString("op5").equalsIgnoreCase("null")){
            rlOp5.setVisibility(View.GONE);
        }
        // The whole content load is guarded as one block: an exception in any field is printed,
        // and the fields after it stay as the layout left them.
        try {
            // The N and later branch uses the fromHtml overload that takes flags; the else branch
            // repeats the same steps with the older overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String itemValue = getArguments().getString("que");
                // "$$" marks the text as math for the WebView path. Three fixed stylesheet and
                // script references inside the text are rewritten to another host, and that host
                // is also the base URL, so relative references in the content resolve against it.
                if (itemValue.contains("$$")) {

                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");
                    txtQueKatex.setVisibility(View.VISIBLE);
                    // The question TextView becomes INVISIBLE and keeps its space, whereas the
                    // option TextViews below are set to GONE.
                    txtQue.setVisibility(View.INVISIBLE);
                    txtQueKatex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    // The cast relies on fromHtml returning a Spannable; imageGetterQue loads any
                    // <img> sources into txtQue.
                    Spannable spannable=(Spannable) Html.fromHtml(getArguments().getString("que"),Html.FROM_HTML_MODE_LEGACY,imageGetterQue,null);
                    txtQueKatex.setVisibility(View.INVISIBLE);
                    txtQue.setVisibility(View.VISIBLE);
                    txtQue.setText(spannable);
                }

                itemValue = getArguments().getString("op1");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    op1Katex.setVisibility(View.VISIBLE);
                    txtOp1.setVisibility(View.GONE);
                    op1Katex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    op1Katex.setVisibility(View.GONE);
                    txtOp1.setVisibility(View.VISIBLE);
                    // Paragraph tags are removed before parsing, since fromHtml turns them into
                    // extra line breaks; the text is then wrapped in bold and centre tags.
                    itemValue=itemValue.replace("<p>","");
                    itemValue=itemValue.replace("</p>","");
                    Spannable spannable=(Spannable) Html.fromHtml("<b><center>"+itemValue+"</b> </center>",Html.FROM_HTML_MODE_LEGACY,imageGetterOp1,null);
                    txtOp1.setText(spannable);
                }
                itemValue = getArguments().getString("op2");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    op2Katex.setVisibility(View.VISIBLE);
                    txtOp2.setVisibility(View.GONE);
                    op2Katex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    op2Katex.setVisibility(View.GONE);
                    txtOp2.setVisibility(View.VISIBLE);
                    itemValue=itemValue.replace("<p>","");
                    itemValue=itemValue.replace("</p>","");
                    Spannable spannable=(Spannable) Html.fromHtml("<b><center>"+itemValue+"</b> </center>",Html.FROM_HTML_MODE_LEGACY,imageGetterOp2,null);
                    txtOp2.setText(spannable);
                }
                itemValue = getArguments().getString("op3");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    op3Katex.setVisibility(View.VISIBLE);
                    txtOp3.setVisibility(View.GONE);
                    op3Katex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    op3Katex.setVisibility(View.GONE);
                    txtOp3.setVisibility(View.VISIBLE);
                    itemValue=itemValue.replace("<p>","");
                    itemValue=itemValue.replace("</p>","");
                    Spannable spannable=(Spannable) Html.fromHtml("<b><center>"+itemValue+"</b> </center>",Html.FROM_HTML_MODE_LEGACY,imageGetterOp3,null);
                    txtOp3.setText(spannable);
                }
                itemValue = getArguments().getString("op4");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    op4Katex.setVisibility(View.VISIBLE);
                    txtOp4.setVisibility(View.GONE);
                    op4Katex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    op4Katex.setVisibility(View.GONE);
                    txtOp4.setVisibility(View.VISIBLE);
                    itemValue=itemValue.replace("<p>","");
                    itemValue=itemValue.replace("</p>","");
                    Spannable spannable=(Spannable) Html.fromHtml("<b><center>"+itemValue+"</b> </center>",Html.FROM_HTML_MODE_LEGACY,imageGetterOp4,null);
                    txtOp4.setText(spannable);
                }
                itemValue = getArguments().getString("op5");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    op5Katex.setVisibility(View.VISIBLE);
                    txtOp5.setVisibility(View.GONE);
                    op5Katex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    op5Katex.setVisibility(View.GONE);
                    txtOp5.setVisibility(View.VISIBLE);
                    itemValue=itemValue.replace("<p>","");
                    itemValue=itemValue.replace("</p>","");
                    Spannable spannable=(Spannable) Html.fromHtml("<b><center>"+itemValue+"</b> </center>",Html.FROM_HTML_MODE_LEGACY,imageGetterOp5,null);
                    txtOp5.setText(spannable);
                }

                // Only flagSol is recorded here; whether either solution view is shown is decided
                // later, by onClick or by the restore block.
                itemValue = getArguments().getString("sol");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    txtSolKatex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);

                    flagSol=1;
                } else {
                    // Puts a bold "Details :" heading before the parsed solution.
                    Spannable spannable=(Spannable) Html.fromHtml("<b> Details : </b> \n"+getArguments().getString("sol"),Html.FROM_HTML_MODE_LEGACY,imageGetterSol2,null);
                    txtSol.setText(spannable);
                    flagSol=0;

                }





            }
            else {

                // Pre-N path: same routing by "$$", with fromHtml(String, ImageGetter, TagHandler)
                // in place of the flags overload.
                String itemValue = getArguments().getString("que");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");
                    txtQueKatex.setVisibility(View.VISIBLE);
                    txtQue.setVisibility(View.INVISIBLE);
                    txtQueKatex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    // Same INVISIBLE/VISIBLE handling of the question pair as on the N branch.
                    Spannable spannable=(Spannable) Html.fromHtml(getArguments().getString("que"),imageGetterQue,null);
                    txtQueKatex.setVisibility(View.INVISIBLE);
                    txtQue.setVisibility(View.VISIBLE);
                    txtQue.setText(spannable);
                }

                itemValue = getArguments().getString("op1");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    op1Katex.setVisibility(View.VISIBLE);
                    txtOp1.setVisibility(View.GONE);
                    op1Katex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    op1Katex.setVisibility(View.GONE);
                    txtOp1.setVisibility(View.VISIBLE);
                    itemValue=itemValue.replace("<p>","");
                    itemValue=itemValue.replace("</p>","");
                    Spannable spannable=(Spannable) Html.fromHtml("<b><center>"+itemValue+"</b> </center>",imageGetterOp1,null);
                    txtOp1.setText(spannable);
                }
                itemValue = getArguments().getString("op2");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    op2Katex.setVisibility(View.VISIBLE);
                    txtOp2.setVisibility(View.GONE);
                    op2Katex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    op2Katex.setVisibility(View.GONE);
                    txtOp2.setVisibility(View.VISIBLE);
                    itemValue=itemValue.replace("<p>","");
                    itemValue=itemValue.replace("</p>","");
                    Spannable spannable=(Spannable) Html.fromHtml("<b><center>"+itemValue+"</b> </center>",imageGetterOp2,null);
                    txtOp2.setText(spannable);
                }
                itemValue = getArguments().getString("op3");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    op3Katex.setVisibility(View.VISIBLE);
                    txtOp3.setVisibility(View.GONE);
                    op3Katex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    op3Katex.setVisibility(View.GONE);
                    txtOp3.setVisibility(View.VISIBLE);
                    itemValue=itemValue.replace("<p>","");
                    itemValue=itemValue.replace("</p>","");
                    Spannable spannable=(Spannable) Html.fromHtml("<b><center>"+itemValue+"</b> </center>",imageGetterOp3,null);
                    txtOp3.setText(spannable);
                }
                itemValue = getArguments().getString("op4");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    op4Katex.setVisibility(View.VISIBLE);
                    txtOp4.setVisibility(View.GONE);
                    op4Katex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    op4Katex.setVisibility(View.GONE);
                    txtOp4.setVisibility(View.VISIBLE);
                    itemValue=itemValue.replace("<p>","");
                    itemValue=itemValue.replace("</p>","");
                    Spannable spannable=(Spannable) Html.fromHtml("<b><center>"+itemValue+"</b> </center>",imageGetterOp4,null);
                    txtOp4.setText(spannable);
                }
                itemValue = getArguments().getString("op5");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    op5Katex.setVisibility(View.VISIBLE);
                    txtOp5.setVisibility(View.GONE);
                    op5Katex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);
                } else {
                    op5Katex.setVisibility(View.GONE);
                    txtOp5.setVisibility(View.VISIBLE);
                    itemValue=itemValue.replace("<p>","");
                    itemValue=itemValue.replace("</p>","");
                    Spannable spannable=(Spannable) Html.fromHtml("<b><center>"+itemValue+"</b> </center>",imageGetterOp5,null);
                    txtOp5.setText(spannable);
                }

                itemValue = getArguments().getString("sol");
                if (itemValue.contains("$$")) {
                    String data = itemValue.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.css", "https://www.mathassets.example/mathjs/katex/katex.css");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/katex.js", "https://www.mathassets.example/mathjs/katex/katex.js");
                    data = data.replace("https://www.selfstudys.com/viewncert/design-march-2021/js/katex/contrib/auto-render.js", "https://www.mathassets.example/mathjs/katex/contrib/auto-render.js");

                    txtSolKatex.loadDataWithBaseURL("https://www.mathassets.example", htmlData(data), "text/html", "UTF-8", null);

                    flagSol=1;
                } else {
                    // Same "Details :" prefix and flagSol value as on the N branch.
                    Spannable spannable=(Spannable) Html.fromHtml("<b> Details : </b> \n"+getArguments().getString("sol"),imageGetterSol2,null);
                    txtSol.setText(spannable);
                    flagSol=0;

                }





            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        // The question and solution are 2sp larger than the options; with selSize 16 they are 18sp
        // and the options and labels 16sp.
        txtQue.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize+2);
        txtOp1.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
        txtOp2.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
        txtOp3.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
        txtOp4.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
        txtOp5.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);

        opProm1.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
        opProm2.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
        opProm3.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
        opProm4.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
        opProm5.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
        txtSol.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize+2);
        // The question WebView scale is likewise 20 above the others; with scaleSize 150 it starts
        // at 170.
        txtQueKatex.setInitialScale(scaleSize+20);
        op1Katex.setInitialScale(scaleSize);
        op2Katex.setInitialScale(scaleSize);
        op3Katex.setInitialScale(scaleSize);
        op4Katex.setInitialScale(scaleSize);
        txtSolKatex.setInitialScale(scaleSize);

        // A transparent background lets the layout behind show through the math content.
        txtQueKatex.setBackgroundColor(Color.TRANSPARENT);
        op1Katex.setBackgroundColor(Color.TRANSPARENT);
        op2Katex.setBackgroundColor(Color.TRANSPARENT);
        op3Katex.setBackgroundColor(Color.TRANSPARENT);
        op4Katex.setBackgroundColor(Color.TRANSPARENT);


        // Replays a saved choice unless the stored value is "8". A match calls onClick, directly
        // or through performClick, so the options are recoloured and the same tag is saved again.
        // For example, givenAns "C" matches rlOp3's tag "c" case-insensitively.
        if(!givenAns.equalsIgnoreCase("8")) {
            if (rlOp1.getTag().toString().equalsIgnoreCase(givenAns)) {
                rlOp1.performClick();
            } else if (rlOp2.getTag().toString().equalsIgnoreCase(givenAns)) {
                onClick(rlOp2);
            } else if (rlOp3.getTag().toString().equalsIgnoreCase(givenAns)) {
                onClick(rlOp3);
            } else if (rlOp4.getTag().toString().equalsIgnoreCase(givenAns)) {
                onClick(rlOp4);
            } else if (rlOp5.getTag().toString().equalsIgnoreCase(givenAns)) {
                onClick(rlOp5);
            }
            // This runs after the replayed click, so it sets the final visibility of the solution
            // views on restore. It goes by flagSol, and hides both, as onClick does, when sol is
            // empty or "null".
            if( getArguments().getString("sol").equalsIgnoreCase("null")||getArguments().getString("sol").equalsIgnoreCase("")){
                txtSol.setVisibility(View.GONE);
                txtSolKatex.setVisibility(View.GONE);
            }else if(flagSol==1){
                txtSolKatex.setVisibility(View.VISIBLE);
                txtSol.setVisibility(View.GONE);

            }else{
                txtSol.setVisibility(View.VISIBLE);
                txtSolKatex.setVisibility(View.GONE);

            }
            disabledViews();
        }




        // Called only after all setup and the replay are done.
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Disables the five math WebViews. A disabled view no longer passes touches to its
     * OnTouchListener, so no later tap can be forwarded to an option layout.
     */
    void disabledViews(){

        op1Katex.setEnabled(false);
        op2Katex.setEnabled(false);
        op3Katex.setEnabled(false);
        op4Katex.setEnabled(false);
        op5Katex.setEnabled(false);


    }
    /**
     * Adds the text-size menu; its items are handled in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.selitemmenu,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Plus and minus step the text size by 1sp within 14 to 25 and the WebView scale by 20 while
     * it is below 400 or above 150. Each is saved as it changes and applied at once. The two
     * limits are checked separately, so one can keep changing after the other stops. Example:
     * selSize 25 with scaleSize 160 on plus leaves the text at 25 and takes the scale to 180.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.txtPlus:
                if(selSize<25){
                    selSize++;
                    prefutil.setTxtSize(selSize);
                    txtQue.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize+2);
                    txtOp1.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    txtOp2.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    txtOp3.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    txtOp4.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    txtOp5.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);

                    opProm1.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    opProm2.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    opProm3.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    opProm4.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    opProm5.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    txtSol.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize+2);
                }
                // The scale moves in steps of 20, so its ceiling depends on where it starts: from
                // 390 one plus gives 410, and then it stops.
                if(scaleSize<400){
                    scaleSize+=20;
                    prefs.setKatexSize(scaleSize);
                    txtQueKatex.setInitialScale(scaleSize+20);
                    op1Katex.setInitialScale(scaleSize);
                    op2Katex.setInitialScale(scaleSize);
                    op3Katex.setInitialScale(scaleSize);
                    op4Katex.setInitialScale(scaleSize);
                    op5Katex.setInitialScale(scaleSize);
                    txtSolKatex.setInitialScale(scaleSize);


                }
                break;
            case R.id.txtMinus:
                if(selSize>14){
                    selSize--;
                    prefutil.setTxtSize(selSize);
                    txtQue.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize+2);
                    txtOp1.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    txtOp2.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    txtOp3.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    txtOp4.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    txtOp5.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    opProm1.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    opProm2.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    opProm3.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    opProm4.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);
                    opProm5.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize);

                    txtSol.setTextSize(TypedValue.COMPLEX_UNIT_SP,selSize+2);
                }
                // The same stepping downward: from 160 one minus gives 140, and no further minus
                // applies.
                if(scaleSize>150){
                    scaleSize-=20;
                    prefs.setKatexSize(scaleSize);
                    txtQueKatex.setInitialScale(scaleSize+20);
                    op1Katex.setInitialScale(scaleSize);
                    op2Katex.setInitialScale(scaleSize);
                    op3Katex.setInitialScale(scaleSize);
                    op4Katex.setInitialScale(scaleSize);
                    op5Katex.setInitialScale(scaleSize);
                    txtSolKatex.setInitialScale(scaleSize);

                }

                break;
        }
        // The result of the superclass is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores every value as a string argument. onViewCreated calls methods on que, op1 to op5, sol
     * and ans, so each must be non-null. An op5 of "null" hides the fifth option, and a sol of
     * "null" or "" hides the solution.
     */
    public static QueItemFrag newInstance( String qid,String que, String op1, String op2, String op3,String op4,String op5,String sol,String ans,String type){
        Bundle args = new Bundle();
        QueItemFrag frag=new QueItemFrag();
        args.putString("qid",qid);
        args.putString("que",que);
        args.putString("op1",op1);
        args.putString("op2",op2);
        args.putString("op3",op3);
        args.putString("op4",op4);
        args.putString("op5",op5);
        args.putString("sol",sol);
        args.putString("ans",ans);
        args.putString("type",type);


        frag.setArguments(args);
        return frag;

    }



    /**
     * Handles a choice from any option layout. It disables all five layouts and the WebViews so
     * only the first choice counts, shows the answer, reveals the solution view and saves the tag.
     * If the tag equals ans, the chosen option turns green-backed with white text. Otherwise it
     * gets the incorrect background, and the correct option is highlighted and shaken. Example:
     * ans "c" and a tap on rlOp2 ("b") marks rlOp2 incorrect and shakes rlOp3.
     */
    @Override
    public void onClick(View v) {


        rlOp1.setEnabled(false);
        rlOp2.setEnabled(false);
        rlOp3.setEnabled(false);
        rlOp4.setEnabled(false);
        rlOp5.setEnabled(false);
        // The math WebViews too, since a tap on one is forwarded as a click on a layout.
        disabledViews();


        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            // origAns holds no markup, so fromHtml only passes its text through.
            txtAns.setText(Html.fromHtml(origAns,Html.FROM_HTML_MODE_LEGACY));
        }else{
            txtAns.setText(Html.fromHtml(origAns));
        }
        // A solution of "null" or "" hides both solution views whatever flagSol says.
        if( getArguments().getString("sol").equalsIgnoreCase("null")||getArguments().getString("sol").equalsIgnoreCase("")){

            txtSol.setVisibility(View.GONE);
            txtSolKatex.setVisibility(View.GONE);
        }else{
            // Only one view is made visible; the other keeps the visibility it already had.
            if (flagSol == 1) {
                txtSolKatex.setVisibility(View.VISIBLE);

            } else {
                txtSol.setVisibility(View.VISIBLE);

            }
        }


        // Saved before any colouring, so the stored choice does not depend on what follows; the
        // next onViewCreated reads it back as givenAns.
        ansUtil.setAns(qid,v.getTag().toString());

        if(v.getTag().toString().equalsIgnoreCase(ans)){
            // Nested negations pick the option whose text turns white: a tag matching neither "a"
            // nor "1" goes on to "b" or "2", and so on. The letter and digit forms are both
            // accepted.
            if(!v.getTag().toString().equalsIgnoreCase("a")&&!v.getTag().toString().equalsIgnoreCase("1")){
                if(!v.getTag().toString().equalsIgnoreCase("b")&&!v.getTag().toString().equalsIgnoreCase("2")){
                    if(!v.getTag().toString().equalsIgnoreCase("c")&&!v.getTag().toString().equalsIgnoreCase("3")){
                        if(!v.getTag().toString().equalsIgnoreCase("d")&&!v.getTag().toString().equalsIgnoreCase("4")){
                            if(v.getTag().toString().equalsIgnoreCase("e")||v.getTag().toString().equalsIgnoreCase("5")){
                                txtOp5.setTextColor(Color.parseColor("#ffffff"));
                                opProm5.setTextColor(Color.parseColor("#ffffff"));
                            }

                        }else{
                            txtOp4.setTextColor(Color.parseColor("#ffffff"));
                            opProm4.setTextColor(Color.parseColor("#ffffff"));
                        }

                    }else{
                        txtOp3.setTextColor(Color.parseColor("#ffffff"));
                        opProm3.setTextColor(Color.parseColor("#ffffff"));
                    }

                }else{
                    txtOp2.setTextColor(Color.parseColor("#ffffff"));
                    opProm2.setTextColor(Color.parseColor("#ffffff"));
                }

            }else{
                txtOp1.setTextColor(Color.parseColor("#ffffff"));
                opProm1.setTextColor(Color.parseColor("#ffffff"));
            }
            // Resources.getDrawable(int) with no theme argument.
            v.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_option_correct));

        }else{
            v.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_option_incorrect));
            // Finds the option whose tag equals ans; if none does, for example when ans is "f",
            // only the incorrect background is shown.
            if(rlOp1.getTag().toString().equalsIgnoreCase(ans)){
                rlOp1.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_option_correct));
                txtOp1.setTextColor(Color.parseColor("#ffffff"));
                opProm1.setTextColor(Color.parseColor("#ffffff"));
                showAnim(rlOp1);

            }
            else if(rlOp2.getTag().toString().equalsIgnoreCase(ans)){
                rlOp2.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_option_correct));
                txtOp2.setTextColor(Color.parseColor("#ffffff"));
                opProm2.setTextColor(Color.parseColor("#ffffff"));
                showAnim(rlOp2);

            }
            else if(rlOp3.getTag().toString().equalsIgnoreCase(ans)){
                rlOp3.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_option_correct));
                txtOp3.setTextColor(Color.parseColor("#ffffff"));
                opProm3.setTextColor(Color.parseColor("#ffffff"));
                showAnim(rlOp3);

            }
            else if(rlOp4.getTag().toString().equalsIgnoreCase(ans)){
                rlOp4.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_option_correct));
                txtOp4.setTextColor(Color.parseColor("#ffffff"));
                opProm4.setTextColor(Color.parseColor("#ffffff"));
                showAnim(rlOp4);

            }
            else if(rlOp5.getTag().toString().equalsIgnoreCase(ans)){
                rlOp5.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_option_correct));
                txtOp5.setTextColor(Color.parseColor("#ffffff"));
                opProm5.setTextColor(Color.parseColor("#ffffff"));
                showAnim(rlOp5);

            }

        }





    }
    /**
     * Shakes the given view for 700 ms with the animation library; on versions below Lollipop
     * nothing happens.
     */
    void showAnim(View view){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(view);

        }

    }

    /**
     * Turns on JavaScript, file access and default caching. Pinch zoom is enabled with the
     * on-screen zoom buttons hidden, and the view is drawn on a hardware layer.
     */
    void setWebSetting(WebView webView){


        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());

    }

    /**
     * Wraps a content fragment in a full HTML document whose style block makes body text dark grey
     * and large, matching the TextView path more closely.
     */
    String htmlData(String htmlData){


        return "<!DOCTYPE html>"+"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
                "<html>"+
                "<head>"+
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"+
                "<style type=\"text/css\">" +
                "body{"+
                "color: #292929; "+
                "font-size:large; " +
                "}"+
                "</style>"+
                "<head>"+
                "<body>"+
                htmlData+
                "</body>"+
                "</html>";

    }

    /**
     * Created in onViewCreated with this fragment as its callback.
     */
    Handler handler;

    GestureDetector mGestureDetector;
    /**
     * Id of the most recently touched option WebView; written by the touch listener and read in
     * onSingleTapUp.
     */
    int webId;
    /**
     * Holds the WebView scale across visits.
     */
    Prefs prefs;

    /**
     * Returns no drawable for any source.
     */
    @Override
    public Drawable getDrawable(String source) {
        return null;
    }

    /**
     * Consumes the long press so nothing further happens.
     */
    @Override
    public boolean onLongClick(View v) {

        return true;
    }

    /**
     * Treats msg.what as a view id found in the activity and matches it against the first four
     * option WebViews. If that WebView lacks focus, it is focused, its layout is clicked and the
     * WebViews are disabled. An already focused WebView is left alone, so a repeated message does
     * not answer twice. Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {

        getLayoutInflater();
        View view = getActivity().findViewById(msg.what);
        if(op1Katex == view){
            if(!op1Katex.hasFocus()) {
                op1Katex.requestFocus();

                rlOp1.performClick();
                disabledViews();
            }

        }else if(op2Katex == view){
            if(!op2Katex.hasFocus()) {
                op2Katex.requestFocus();

                rlOp2.performClick();
                disabledViews();
            }

        }else if(op3Katex == view){
            if(!op3Katex.hasFocus()) {
                op3Katex.requestFocus();

                rlOp3.performClick();
                disabledViews();
            }

        }else if(op4Katex == view){
            if (!op4Katex.hasFocus()) {
                op4Katex.requestFocus();

                rlOp4.performClick();
                disabledViews();
            }
        }
        return false;
    }
}
