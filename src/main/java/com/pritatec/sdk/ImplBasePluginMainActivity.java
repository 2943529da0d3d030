/*
 * Hosts the game screen on top of SkiMasterActivity and loads the "game" native library, bridging
 * native code and Java in both directions. onJniCall posts a message to a main-looper Handler,
 * which runs callJava to show a rewarded video or an interstitial through middleClass; a granted
 * reward is sent back through the native onACB. It also runs a text-translation pipeline: onCreate
 * fills translated from the "dictionary.txt" asset, and onTranslate normalises incoming text and
 * hands it to save. save looks text up in translated and records unknown words in waite_translate.
 * Lifecycle and back-key events are forwarded to middleClass together with the shared onCallBack.
 */
package com.pritatec.sdk;

import a.b.c.MiddleADCallBack;
import a.b.c.MiddleOnCallBack;
import a.b.c.middleClass;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qualevel.skimaster.SkiMasterActivity;
import com.pritatec.bzdmx.vivo.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImplBasePluginMainActivity extends SkiMasterActivity implements JniBridge {
    /**
     * Filled in onCreate from dictionary.txt in the app's files directory; it stays empty if that
     * file cannot be read, because reader swallows the IOException.
     */
    String dic_data = "";

    /**
     * Bound to the main looper, so callJava and the ad calls it makes run on the UI thread
     * whichever thread onJniCall is called from.
     */
    final Handler  handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if(msg.what==HANDLER_MSG_CALLJAVA) {
                callJava((String)msg.obj);
            }
            super.handleMessage(msg);
        }
    };

    public Context context_this;

    /**
     * The only message code the handler acts on; messages with any other what value are passed to
     * super untouched.
     */
    static final int HANDLER_MSG_CALLJAVA = 1000;
    public int index = 0;
    public boolean isTranslateRuning = false;
    public Map<String,byte[]> mAtlasData;
    /**
     * While false, onTranslate returns an empty string for every input without consulting the
     * dictionary.
     */
    boolean istranslate = true;

    static {
        // Runs once when the class is initialised, so the native methods are bound before
        // attachBaseContext calls mInit.
        System.loadLibrary("game");
    }

    /**
     * Keeps only lines that are not blank after trimming and ends each kept line with a single
     * "\n". Example: lines "a", "  ", "b" give "a\nb\n". An IOException is printed and whatever
     * was read so far is returned, which is "" if the file could not be opened.
     */
    public static String reader(String file_path) throws IOException {
        String result = "";
        try {
            BufferedReader reader2 = new BufferedReader(new FileReader(file_path));
            String line = "";
            while ((line = reader2.readLine()) != null) {
                if(!line.trim().isEmpty()){
                    result = result + line  + "\n"; // 只要换行符不要\r
                }
            }
            reader2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The 80x80 size and 20 margins are raw pixels, not density-independent units.
     */
    public void addBtn(){
        Button btn = new Button(this);
        FrameLayout.LayoutParams btn_params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        btn.setBackgroundResource(R.drawable.kefu);
        btn_params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        btn_params.leftMargin = 20;
        btn_params.bottomMargin = 20;

        btn_params.height = 80;
        btn_params.width = 80;

        // addContentView layers the button over the existing game view instead of replacing it.
        addContentView(btn,btn_params);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("====000==", "onCreate...3333");
                setDialog();
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate, so the native side receives a context as early as the activity
        // lifecycle allows.
        mInit(newBase);
    }


    private native void mInit(Context context);
    private native void mRegister(Application context);
    public native void registerCallBack(Object appp);

    public native void onACB(String word,boolean istrue);

    /**
     * "videoeverything" requests a rewarded video, and onACB is called with the same position
     * string only when the reward is granted. Without a reward, native code gets no call. Any
     * other string shows an interstitial instead, and native code gets no reply.
     */
    public void callJava(final String position){
        Log.d("unityShowAd", "position :" + position);
        if (position.equals("videoeverything")) {
            middleClass.getInstance().Video(true, new MiddleADCallBack() {
                @Override
                public void ADreward(boolean isReward) {
                    Log.d("======>>>>", "position2:" + position);
                    if (isReward) {
                        Log.d("======>>>>", "isReward:" + isReward);
                        onACB(position, isReward);
                    }
                }
            });
        } else {
            middleClass.getInstance().InsertAD(false);
        }


    }

    /**
     * The same instance goes to middleClass on pause, resume, back key and destroy; both handlers
     * are empty, so those results are ignored here.
     */
    MiddleOnCallBack onCallBack = new MiddleOnCallBack() {
        @Override
        public void ExitGame(boolean isExit) {}

        @Override
        public void FiveOnSet(String word, boolean istrue) {}
    };

    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because a window feature cannot be requested once the
        // content view has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context_this = this;
        middleClass.getInstance().init(this, this, true, false);
        String packageName = getPackageName();
        // The help button is skipped only when the package name ends in "mi".
        if (!packageName.endsWith("mi")){
            addBtn();
        }
        mRegister(getApplication());
        registerCallBack(this);
        String dictionary_path = context_this.getFilesDir()+"/dictionary.txt";
        try {
            // The asset file fills the translated map and its returned raw text is discarded;
            // dic_data is then read from a separate file in internal storage.
            getFromAssets("dictionary.txt", translated);
            dic_data = reader(dictionary_path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        middleClass.getInstance().onDestroy(onCallBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            middleClass.getInstance().otherExit(onCallBack);
        }
        // The event still reaches super, so the default back handling runs after middleClass is
        // notified.
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onPause() {
        super.onPause();
        middleClass.getInstance().onPause(this, onCallBack);
    }

    @Override
    public void onResume() {
        super.onResume();

        middleClass.getInstance().onResume(this, onCallBack);
    }

    /**
     * Posting a message instead of calling callJava directly moves the work onto the main thread;
     * str becomes callJava's position.
     */
    public void onJniCall(String str) {
        Message msg = new Message();
        msg.what = HANDLER_MSG_CALLJAVA;
        msg.obj = str;
        handler.sendMessage(msg);
    }
    /**
     * Maps cleaned source text to its translation. waite_translate is used as a set of text with
     * no translation yet: every value is "1", so duplicate words collapse into one entry.
     */
    HashMap<String,String> translated = new HashMap<>();
    HashMap<String,String> waite_translate = new HashMap<>();

    public void printmesg(String word){
        Toast toast = Toast.makeText(getApplicationContext(),word,Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * The literal backslash-r and backslash-n sequences are removed before single backslashes,
     * since the backslash step would otherwise leave a stray "r" or "n" behind.
     */
    public String remove_special(String word){

        word = word.replaceAll("\\n","");//去除换行符
        word = word.replaceAll("\\r","");//去除回车符
        word = word.replaceAll("\\\\r","");//去除转义形式的回车符
        word = word.replaceAll("\\\\n","");//去除转义形式的换行符
        word = word.replaceAll("\"","");//去除双引号
        word = word.replaceAll("\\}","");//去除右花括号
        word = word.replaceAll("\\{","");//去除左花括号
        word = word.replaceAll("\\|","");//去除竖线
        word = word.replaceAll("\\\\","");//去除反斜杠

        // Unwraps nested colour tags to their inner text, e.g. "<color=#fff>Go</color>" becomes
        // "Go"; a lone "</color>" is left in place, because the later tag rule only removes
        // opening "<color" tags.
        String regex = "(?:\\<color\\=[^>]*\\>)+(.*?)(?:</color>)+";//<color=#FFFFFF><color=#FF0000>21942</color></color>
        word = word.replaceAll(regex,"$1");

        String regex2 = "\\<sprite name\\=.*?>";
        word = word.replaceAll(regex2,"");

        String regex3 = "\\<color.*?>";
        word = word.replaceAll(regex3,"");

        return word;
    }
    /**
     * Returns the input unchanged when it has no run of two Latin letters. Otherwise it returns a
     * translation, or "" when nothing can be substituted. isNumberic picks the branch: true means
     * the text matches one of the no-translate patterns, such as rich-text tags, units or numbers.
     */
    public String save(String word){
        if (!isContainEnglish(word)){
            return word;
        }
        if (isNumberic(word)) { //判断是否为纯数字时候现将>和<之间的东西取出来
            // The key is the text between the first ">" and the first ",<"; e.g. "<b>hello,<x>"
            // gives "hello". ",<" must exist and must not come before that ">".
            if (word.indexOf(">")+1 <= word.indexOf(",<") && word.indexOf(",<") != -1) {//获取关键词所在位置
                String key = word.substring(word.indexOf(">")+1, word.indexOf(",<"));
                if (isContainChinese(key)) {//是否全为中文
                    return "";
                } else {
                    if (translated.containsKey(key)){//判断是否在字典中
                        // Every literal occurrence of key is replaced.
                        return word.replace(key, translated.get(key));
                    } else {
                        // An unknown key is queued in cleaned form unless that form is itself
                        // no-translate; either way nothing is shown yet.
                        String noSpacial = remove_special(key);
                        if (isNumberic(noSpacial)) {
                            return "";
                        }
                        waite_translate.put(noSpacial, "1");
                        return "";
                    }
                }
            } else {
                if (word.contains("<color=")) {
                    String noSpacial = remove_special(word);
                    if (isNumberic(noSpacial)) {
                        return "";
                    }
                    if (translated.containsKey(noSpacial)){//判断是否在字典中
                        return translated.get(noSpacial);
                    } else {
                        waite_translate.put(noSpacial, "1");
                        return "";
                    }
                } else {
                    // The lookup key is the cleaned text with every digit run removed and trimmed;
                    // on a hit only that part is replaced, so the numbers stay in the output.
                    if (word.contains("<size=")) {
                        String noSpacial = remove_special(word);
                        noSpacial = noSpacial.replaceAll("\\d+","");
                        noSpacial = noSpacial.trim();
                        if (translated.containsKey(noSpacial)) {
                            return remove_special(word).replace(noSpacial, translated.get(noSpacial));
                        }
                    }
                    return "";
                }
            }
        } else {//不是纯数字时候按数字分割英文
            // Tries the whole cleaned string first and falls back to translating its parts between
            // digits.
            String word2 = word.trim();
            word2 = word2.replaceAll("\\\\r","");//去除转义形式的回车符
            word2 = remove_special(word2);
            if (translated.containsKey(word2)){//判断是否在字典中
                return translated.get(word2);
            } else {
                String noSpacial = remove_special(word2);
                // Splitting on digit runs keeps the numbers in place: "lap 3 of 5" gives the
                // segments "lap " and " of ", each trimmed and, if known, replaced in the full
                // text. If the cleaned text is only digits, there are zero segments and "" is
                // returned.
                String[] segments = noSpacial.split("[0-9]{1,}");
                if (segments.length > 0) {
                    for (int index = 0; index < segments.length; index++) {
                        segments[index] = remove_special(segments[index]).trim();
                        if(translated.containsKey(segments[index])){
                            noSpacial = noSpacial.replace(segments[index],translated.get(segments[index]));
                        }else {
                            String newword = remove_special(segments[index]);
                            boolean iscontainEnglish = isContainEnglish(newword);
                            boolean iscontainNumber = isNumberic(newword);
                            // Only segments with two or more Latin letters that are not
                            // no-translate are queued.
                            if (iscontainEnglish && !iscontainNumber){
                                waite_translate.put(segments[index],"1");
                            }
                        }
                    }
                } else {
                    return "";
                }

                return noSpacial;
            }
        }
    }

    /**
     * True only when the whole string consists of characters from the CJK ideograph range, the
     * listed full-width punctuation or whitespace; an empty string gives false.
     */
    public boolean isContainChinese(String str) {//判断是否整体由中文、中文标点或空白组成
        String regex = "[。；，：“”（）、？》《一-龥\\s！]{1,}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Looks for two adjacent ASCII letters anywhere in the string, so "x2" alone does not count as
     * English.
     */
    public  boolean isContainEnglish(String str) {//是否包含英文
        String regex = "[A-Za-z]{2,}";//[A-Za-z]{2,}
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * True if any pattern applies. Most must match the whole string, but the rich-text tags, "@"
     * and "fps" only need to occur somewhere. Examples: "12.5$", "120 kph" and "lv.3" all give
     * true.
     */
    public  boolean isNumberic(String str) {//是否是数字或无需翻译的内容
        String regex = "\\p{P}";//标点符号
        String regexchinese = "[。；，：“”（）、？》《一-龥\\s！]{1,}";//中文
        String regexfuhao = "[\\p{P} +一-龥]{1,}";//标点符号和中文
        String regexfuhao2 = "[0-9.\\$:,]{1,}";//数字$
        String regexkph = "[0-9 ]*kph";//kph
        String regexblog = "</color>\\\"|<color|<sprite|<size";//富文本标签
        String regexkmh = "[0-9]*km/h";//km/h
        String regexlv = "lv.[0-9]*";//lv.1
        String regex3 = "[0-9mM]{1,}";//123456789mM
        String regex6 = "@";//@
        String regex4 = "[0-9 \\+]{1,}";
        String regex5 = "fps";
        String regex7 = "lvl [0-9]*";
        String regex8 = "[0-9 ]*m [0 -9]*s";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);

        Pattern chinese = Pattern.compile(regexchinese);
        Matcher chinesewords = chinese.matcher(str);

        Pattern fuhao = Pattern.compile(regexfuhao);
        Matcher fuhaomatch = fuhao.matcher(str);

        Pattern fuhao2 = Pattern.compile(regexfuhao2);
        Matcher fuhaomatch2= fuhao2.matcher(str);

        Pattern kph = Pattern.compile(regexkph);
        Matcher kphmatch = kph.matcher(str);

        Pattern blog = Pattern.compile(regexblog);
        Matcher blogmatch = blog.matcher(str);

        Pattern kmh = Pattern.compile(regexkmh);
        Matcher kmhmatch = kmh.matcher(str);

        Pattern lv = Pattern.compile(regexlv);
        Matcher lvmatch = lv.matcher(str);

        Pattern m3 = Pattern.compile(regex3);
        Matcher m3match = m3.matcher(str);

        Pattern m6 = Pattern.compile(regex6);
        Matcher m6match = m6.matcher(str);

        Pattern m4 = Pattern.compile(regex4);
        Matcher m4match = m4.matcher(str);

        Pattern m5 = Pattern.compile(regex5);
        Matcher m5match = m5.matcher(str);

        Pattern m7 = Pattern.compile(regex7);
        Matcher m7match = m7.matcher(str);

        Pattern m8 = Pattern.compile(regex8);
        Matcher m8match = m8.matcher(str);

        return m.matches() || chinesewords.matches() || fuhaomatch.matches() || fuhaomatch2.matches()
                || kphmatch.matches() || blogmatch.find() || kmhmatch.matches() || lvmatch.matches()
                || m3match.matches() || m6match.find() || m4match.matches() || m5match.find()
                || m7match.matches() || m8match.matches();
    }


    /**
     * Input is lowercased before the fixed-phrase replacements, so they match in any case. "got
     * coin" needs exactly two spaces. Newlines are stripped before the text reaches save.
     */
    public String onTranslate(String oldword){
        if(!istranslate){
            return "";
        }else {
            String word = oldword.toLowerCase();
            if (word.contains("get rank")) {
                word = word.replace("get rank", "。");
            }
            if (word.contains("got  coin")){
                word = word.replace("got  coin", "。");
            }
            if (word.contains("get score")){
                word = word.replace("get score", "。");
            }
            if (word.contains("conceded the match")) {
                word = word.replace("conceded the match", "让步比赛");
            }

            return save(word.toLowerCase().replaceAll("\n",""));//小写后使用字典
        }
    }

    public String sensitive(String word){
        Logger.log(word);
        // Returns whatever the filter service produces for the word with the arguments 1 and "*";
        // the text is logged before and after the call.
        String newword = SensitiveFilterService.getInstance(this).replaceSensitiveWord(word, 1, "*");
        Logger.log(newword);
        return newword;
    }
    /**
     * Each line is split on "|", and only lines with exactly two parts are used; both parts are
     * trimmed and cleaned. Example: "Start | Go" maps "Start" to "Go". A later duplicate key
     * overwrites an earlier one. Keys keep their case, while onTranslate lowercases its input.
     * Returns the lines joined without separators, or "" on any exception, which leaves a partly
     * filled map.
     */
    public String getFromAssets(String fileName,HashMap<String,String> translated) {
        String firstword = "";
        String secondword = "";
        try{
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName) );
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line="";
            String Result="";
            while((line = bufReader.readLine()) != null){
                Result += line ;
                String[] order = line.split("\\|");
                if( order.length == 2){
                    firstword = remove_special(order[0].trim());
                    secondword = remove_special(order[1].trim());
                    if(secondword.equals("\"\"")){
                        translated.put(firstword,"");
                    }else if(translated.containsKey(firstword)){
                        translated.put(firstword, secondword);
                    } else {
                        translated.put(firstword,secondword);
                    }
                }
            }
            bufReader.close();
            return Result;
        } catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /*读取 assets/set_png 目录下的 png 数据*/
    public byte[] onReadPNG(String filename){
        // Reads assets/set_png/<filename>.png into a buffer sized by available() with a single
        // read, and returns null if the asset cannot be opened.
        byte[] buffer = null;
        InputStream is = null;
        try {
            AssetManager am = this.getResources().getAssets();
            is = am.open("set_png/"+filename+".png");
            buffer = new byte[is.available()];
            Log.e("mili_image",filename);
            is.read(buffer);
            is.close();
            return buffer;
        } catch (Exception e) {
            Log.e("mili_image","cant find "+filename);
        }
        return null;
    }


    /**
     * The dialog cannot be cancelled by the back key or an outside tap; it closes only through OK.
     */
    void setDialog() {
        new AlertDialog.Builder(this)
                .setTitle("客服联系")
                .setCancelable(false)
                .setPositiveButton("OK",null)
                .setMessage("尊敬的玩家，您好，如果您有任何疑问或者投诉，请致电联系我们，我们将竭诚为您解答和服务。\n 客服QQ：10000001\n 办公时间：08:00-19:00 (全年)")
                .create().show();
    }

}
