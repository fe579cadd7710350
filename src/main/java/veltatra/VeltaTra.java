/*
 * Builds whole HTML pages as strings for taking, resuming, reviewing and re-practising a
 * multiple-question test. Each builder parses the question JSON in strTest, walks its "questions"
 * array, numbers every non-paragraph entry from 1, and emits markup that depends on the answer
 * type. The test page starts from an empty answer state. The resume, result and restart pages also
 * read the saved state stored in SharedPreferences under the key KConstants.SELECTED_FILE_NAME,
 * and they emit only the page head when that entry is missing. The test and resume builders refill
 * the static answer and mark maps on KConstants, keyed by question number, and the restart builder
 * refills KConstants.currenTestAnswersObj.
 */
package veltatra;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonframework.constants.KConstants;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.ThemeStyleSheet;

/**
 * Has no fields and keeps no instance state. Every method is static, and the methods reach the
 * rest of the app only through their arguments, the activity's SharedPreferences and static fields
 * of KConstants.
 */
public class VeltaTra {
    /**
     * Returns a script tag that defines the global chartdata. The argument order (un, co, wr)
     * differs from the output order, which is Correct, Wrong, Skipped. For example, chartData(2,
     * 5, 3) yields [['Correct',5],['Wrong', 3],['Skipped',2]].
     */
    public static String chartData(int un, int co, int wr) {
        return "<script>var chartdata = [['Correct'," + co + "],['Wrong', " + wr + "],['Skipped'," + un + "]]</script>";
    }

    /**
     * Produces the page for a fresh attempt, with every input enabled and nothing pre-selected. As
     * a side effect it rebuilds the two KConstants maps that hold correct answers and marks per
     * question number, so it must run before anything that reads those maps for this test.
     */
    public static String buildTestPage(String strTest) {
        StringBuilder buildHtmlPage = new StringBuilder();

        // Both maps are replaced before the loop so no keys from a previously built test remain.
        // If parsing fails part way, the maps keep only the questions numbered before the failure.
        KConstants.currenTestAnswers = new JSONObject();
        KConstants.currentTestMarks = new JSONObject();

        buildHtmlPage.append("<html>");
        buildHtmlPage.append("<head><title>testdesk</title>");
        buildHtmlPage.append("<meta charset='utf-8'>");
        buildHtmlPage.append("<meta http-equiv='X-UA-Compatible' content='IE=edge,chrome=1'>");
        buildHtmlPage.append("<meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=1'>");
        // The theme stylesheet comes first and math.css is linked after it. Under CSS cascade
        // order, math.css wins over the theme when two rules have equal specificity.
        buildHtmlPage.append(ThemeStyleSheet.buildStyleSheet());
        buildHtmlPage.append("<link rel='stylesheet' href='math.css'>");

        try {
            JSONObject objTest = new JSONObject(strTest);
            // getString throws a JSONException when "totalquestions" is absent. The catch block
            // then returns only the head markup appended so far.
            String strTotalQuestions = objTest.getString("totalquestions");
            String strStyleSheet = "";
            // "questionImages" is a comma-separated list of stylesheet paths, and each path
            // becomes its own link tag. For example, "a.css,b.css" gives two links. String.split
            // drops trailing empty pieces, so a trailing comma adds nothing, but a leading comma
            // produces a link with an empty href.
            if (objTest.has("questionImages")) {
                String strCss = objTest.getString("questionImages");
                String[] lstStr = strCss.split(",");
                for (int i = 0; i < lstStr.length; i++) {
                    strStyleSheet = strStyleSheet + "<link rel='stylesheet' href='" + lstStr[i] + "'>";
                }
            }

            buildHtmlPage.append(strStyleSheet);

            // Seeds the page's global script state with a zero timer and empty toreview, radios
            // and validate objects. sizeofarr receives the totalquestions text unquoted, so it is
            // evaluated as a JavaScript expression.
            buildHtmlPage.append("<script>\nvar totalSeconds = 0;function glocation(){\n" +
                    "}\nvar checkedRadios={\"timer\":\"0:0:0\",\"totalSeconds\":0,\"toreview\":{}, \"radios\":{}, \"validate\":{} };\n" +
                    "var myAppName = 'myfakeapp';\nvar sizeofarr=" + strTotalQuestions + ";\n</script>");
            buildHtmlPage.append("</head><body>");

            // The header's score counter always starts at "Answered 0 of N" here, because nothing
            // is answered yet. The three tab links call script functions that this builder does
            // not define.
            buildHtmlPage.append("<header class='header' id='header' role='banner' >\n" +
                    "        <div class='hactions'>            \n" +
                    "                <a href='#' class='hact active' onclick='showAllQues(this)'><b>Questions</b></a>\n" +
                    "                <a href='#' class='hact' onclick='showAllUnAns(this)'><b>Unanswered</b></a>\n" +
                    "                <a href='#' class='hact' onclick='showToReview(this)'><b>To Review</b></a>\n" +
                    "        </div>\n" +
                    "        <div class='legends'>\n" +
                    "            <span id='score'>Answered 0 of " + strTotalQuestions + "</span>\n" +
                    "            <span>Time <span id='timer'>0:00</span></span>\n" +
                    "        </div>\n" +
                    "<span class='currentqno' id='currentqno'></span>" +
                    "    </header>");


            // Opens qmainDiv and the listview that hold all questions. Both stay open until the
            // closing tags appended after the loop. A Submit button appears at the top, and
            // another appears at the bottom.
            buildHtmlPage.append("<div id='qmainDiv' class='qmainDiv'><div class='floatbutton'><img src='au.png' onclick='scrolltop()' width='35px' height='35px'/>" +
                    "<img   width='35px' height='35px' src='ad.png' onclick='scrollbottom()'/> </div>" +
                    "<div class='submitdiv'><input type='button' value='Submit'class='submit' onclick='submitScore()'/></div>" +
                    "<div class='listview'>");
            // The questions array is required. A missing array raises a JSONException, and the
            // page is cut off after the header and the opened listview.
            JSONArray lstQuestions = objTest.getJSONArray("questions");
            // nQno counts only real questions, not paragraphs. It is the key used for the
            // KConstants maps, the input names and the qno attributes, so all of these agree with
            // each other.
            int nQno = 0;
            for (int iq = 0; iq < lstQuestions.length(); iq++) {
                JSONObject objQuestion = lstQuestions.getJSONObject(iq);
                String strQuestion = objQuestion.getString("question");
                String strId = objQuestion.getString("questionid");
                String strSeq = objQuestion.getString("questionseq");
                // The composite id built by questionKey is only passed to reportbugHere in the bug
                // icon's onclick.
                strId = questionKey(strId, strSeq);
                // Marks default to +1 and −0. Per-question values override the defaults, and when
                // KConstants.realscore is false the global KConstants.positive and
                // KConstants.negative override both. For example, quesmarks 4 with realscore false
                // and KConstants.positive 2 gives 2.
                double nPositive = 1;
                double nNegative = 0;
                if (objQuestion.has("quesmarks")) {
                    nPositive = objQuestion.getDouble("quesmarks");
                }
                if (objQuestion.has("quesnegmarks")) {
                    nNegative = objQuestion.getDouble("quesnegmarks");
                }
                if (!KConstants.realscore) {
                    nPositive = KConstants.positive;
                    nNegative = KConstants.negative;
                }

                // a paragraph is not counted; it carries the number of the question that follows it
                if (objQuestion.getString("questiontype").equals("P")) {
                    String strPara = "<!--para--><div class='paratext' qno='" + (nQno + 1) + "'>" + strQuestion + "</div>";
                    buildHtmlPage.append(strPara);
                    // continue skips the increment and every map write, so a paragraph never takes
                    // a question number or an answer entry.
                    continue;
                }
                nQno = nQno + 1;
                String strAnswers = "";
                // Records the answer type and the expected answer under the question number as a
                // string key. When "correct" is absent, an empty String array is stored instead of
                // text.
                JSONObject jsSelDetails = new JSONObject();
                jsSelDetails.put("answertype", objQuestion.getString("answertype"));
                jsSelDetails.put("answer", objQuestion.has("correct") ? objQuestion.getString("correct") : new String[]{});
                KConstants.currenTestAnswers.put(String.valueOf(nQno), jsSelDetails);
                // Marks are stored as strings produced by String.valueOf(double), so a mark of 4
                // is kept as "4.0" and the default negative as "0.0".
                JSONObject objqMarks = new JSONObject();
                objqMarks.put("p", String.valueOf(nPositive));
                objqMarks.put("n", String.valueOf(nNegative));
                KConstants.currentTestMarks.put(String.valueOf(nQno), objqMarks);
                // Starts the question block with class 'nanswered'. The marks print as doubles,
                // for example "+1.0" and "-0.0". The question text is inserted as HTML exactly as
                // given. This string leaves the question div and the answerchoices div open; they
                // are closed at the end of the iteration.
                strQuestion = "<div class='question nanswered' qno='" + nQno + "'><!--Question Start-->" +
                        "<div class='questiontext'>" +
                        "<div class='qno qmarks'><span>Question-" + nQno + ": </span><span class='marks'>Marks: <span class='pmarks'>+" + nPositive +
                        " </span>, <span class='nmarks'> -" + nNegative + "</span><img src='icons8-bug-48.png' height='25' style='float:right' onclick='reportbugHere(\"" + strId + "\")' style='margin-left:5px;margin-right:5px;'></span></div>" +
                        strQuestion + "<div class='review'><label><input type='checkbox'  name='r" + nQno + "' onchange='onReviewChecked(this)'/>Mark for review later</label></div>" +
                        "</div>" +
                        "<div class='answerchoices nanswered'><!--answer choices Start-->";
                buildHtmlPage.append(strQuestion);
                // Options are rendered only when there are at least two answer entries. The
                // text-input branch is reached only when there are fewer than two entries and the
                // type is TX. Any other combination renders no inputs.
                JSONArray lstAnswers = objQuestion.getJSONArray("answers");
                if (lstAnswers.length() > 1) {
                    for (int ia = 0; ia < lstAnswers.length(); ia++) {
                        JSONObject objAnswer = lstAnswers.getJSONObject(ia);
                        // Radios share the name nQno, so the browser allows one choice per
                        // question. The value is the zero-based option index ia, which is also how
                        // answers are compared against "correct".
                        if (objQuestion.getString("answertype").equals("R")) {
                            String radioOpt = "<label><div class='anslabel'><div class='radiost'><input type='radio' name='" + nQno + "' value='" + ia + "' onchange='onCheckChecked(this)'></div>" +
                                    "<div>" + objAnswer.getString("text") + "</div></div></label>";
                            buildHtmlPage.append(radioOpt);
                        } else if (objQuestion.getString("answertype").equals("C"))
                        {
                            // Checkboxes share one name but can be selected together. The value is
                            // again the option index.
                            String checkOpt = "<label><div class='anslabel'><div class='radiost'><input type='checkbox' name='" + nQno + "' value='" + ia + "' onchange='onCheckChecked(this)'></div>" +
                                    "<div>" + objAnswer.getString("text") + "</div></div></label>";
                            buildHtmlPage.append(checkOpt);
                        } else if (objQuestion.getString("answertype").equals("TR"))
                        {
                            // A TR question has several fields, each with its own radio group
                            // drawn from "choices". The trdiv opened here is closed just below,
                            // after the field's choices.
                            buildHtmlPage.append("<div class='trdiv'><div> <b><u>" + objAnswer.getString("fieldname") + "</u></b></div>");

                            JSONArray lstRadios = objAnswer.getJSONArray("choices");
                            for (int ir = 0; ir < lstRadios.length(); ir++) {
                                // The name is built by string concatenation, so question 4, field
                                // 2 gives "c42". That keeps one choice per field, while class and
                                // id 'cls'+nQno are shared by every field of the question. The qno
                                // and tra attributes go to the onchange handler through the
                                // element.
                                String radioTrOpt = "<label><div class='anslabel'><div class='radiost'><input type='radio' name='c" + nQno + ia + "' class='cls" + nQno + "' id='cls" + nQno + "' value='" + ir + "' qno='" + nQno + "' onchange='onCheckChecked(this)' tra='true'></div>" +
                                        "<div>" + lstRadios.getJSONObject(ir).getString("text") + "</div></div></label>";
                                buildHtmlPage.append(radioTrOpt);
                            }
                            strAnswers = "</div>";
                            buildHtmlPage.append(strAnswers);
                        }
                    }
                }  else if (!objQuestion.getString("questiontype").equals("P") && (objQuestion.getString("answertype").equals("TX")))
                {
                    // Under HTML parsing rules the first of the two type attributes is kept, so
                    // this is a text field. inputmode='numeric' asks for a numeric keyboard. The
                    // input's name is the question number, which matches the radio naming.
                    buildHtmlPage.append("<div class='anslabel'><div class='tbox'> Your Answer : <input type='text' name='" + nQno + "'" +
                            "  onkeyup='onlynumbers(this);onCheckChecked(this)' type='number' inputmode='numeric' class='tinput'></div></div>");
                }

                // Closes answerchoices. The Clear Selection button that follows passes the
                // question number as a quoted string.
                strAnswers = "</div> <!--answer choices end-->";
                buildHtmlPage.append(strAnswers);
                strAnswers = "<div class='validatediv'><input type='button' value='Clear Selection' class='validate' onclick='clearQuestion(\"" + nQno + "\")'/> </div>";

                buildHtmlPage.append(strAnswers);

                // Closes the question div opened in the wrapper string, which keeps the listview's
                // nesting balanced for the next question.
                strQuestion = "</div><!--Question End-->";
                buildHtmlPage.append(strQuestion);

            }
            // Closes the listview and then qmainDiv, adding the bottom Submit button between them.
            buildHtmlPage.append("</div><!--Listview End-->" +
                    "<br><div class='submitdiv'><input type='button' value='Submit' class='submit' onclick='submitScore()'/></div><br></div>");
            // These four notices start hidden and are distinguished only by their class names.
            buildHtmlPage.append("<div class='ttoreview advert' style='display:none;'><strong>No Questions Marked for review</strong></div>");
            buildHtmlPage.append("<div class='tunanswered advert' style='display:none;'><strong>All Questions Are Answered</strong></div>");
            buildHtmlPage.append("<div class='tcorrect advert' style='display:none;'><strong>No Correct Answers found</strong></div>");
            buildHtmlPage.append("<div class='twrong advert' style='display:none;'><strong>No Wrong Answers found</strong></div>");
            buildHtmlPage.append("<div class='advert'>You can take same test on our website for free @ <strong>www.testdesk.example</strong></div><br>");
            // The scripts are placed after all the markup, so the elements already exist when the
            // scripts run at load.
            buildHtmlPage.append("<script src='myscript.js'></script>");
            buildHtmlPage.append("<script src=\"sticky.js\"></script>");
            buildHtmlPage.append("</body></htm>");

        } catch (JSONException ex) {
            // Only the exception message is printed. Whatever the builder holds at this point is
            // still returned, so a malformed input yields truncated markup rather than an
            // exception.
            System.out.println(ex.getMessage());

        }

        return buildHtmlPage.toString();
    }

    /**
     * Produces a read-only review of a submitted attempt. Each question is marked correct or
     * wrong, correct options are highlighted, the saved choices are shown disabled, and solutions
     * appear. The header text, chart and score come from strings previously saved in preferences.
     */
    public static String buildResultPage(String strTest, AppCompatActivity activity) {
        StringBuilder buildHtmlPage = new StringBuilder();
        // Clears the marks map and, within this method, never refills it.
        KConstants.currentTestMarks = new JSONObject();
        // All saved data for the selected test comes from the private preferences file named by
        // KConstants.PREV_RESULT_KEY.
        SharedPreferences prefs = activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);
        //build html
        buildHtmlPage.append("<html>");
        buildHtmlPage.append("<head><title>testdesk</title>");
        buildHtmlPage.append("<meta charset='utf-8'>");
        buildHtmlPage.append("<meta http-equiv='X-UA-Compatible' content='IE=edge,chrome=1'>");
        buildHtmlPage.append("<meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=1'>");
        buildHtmlPage.append(ThemeStyleSheet.buildStyleSheet());
        buildHtmlPage.append("<link rel='stylesheet' href='math.css'>");

        try {
            // Without saved state the method skips the whole body. The caller then gets only the
            // head markup, with no closing tags.
            if (prefs.contains(KConstants.SELECTED_FILE_NAME)) {
                // The saved state is a JSON object. Its "radios" and "toreview" members are read
                // as strings and parsed again below.
                JSONObject objTest = new JSONObject(prefs.getString(KConstants.SELECTED_FILE_NAME, null));
                // The related entries use the selected name plus a suffix as their key. A missing
                // entry gives null, which string concatenation later renders as the text "null".
                String fulltestresult = prefs.getString(KConstants.SELECTED_FILE_NAME + KConstants.PREF_FULL_TEST_RESULT, null);
                String chartFull = prefs.getString(KConstants.SELECTED_FILE_NAME + KConstants.PREF_FULL_TEST_CHART, null);
                String scoreFull = prefs.getString(KConstants.SELECTED_FILE_NAME + KConstants.PREF_FULL_TEST_SCORE, null);

                // obRadios maps a question number to the saved answer text, such as "0,2" for
                // checkboxes, "1" for a radio, "0~1,1~2" for TR, or a number for TX. It is null
                // when "radios" was never saved.
                JSONObject obRadios = (objTest.has("radios") ? new JSONObject(objTest.getString("radios")) : null);

                // The questions come from strTest and not from the saved state. Question numbers
                // therefore line up only if the same question list is passed as when the attempt
                // was saved.
                JSONObject testObjectServer = new JSONObject(strTest);
                String strTotalQuestions = testObjectServer.getString("totalquestions");
                JSONObject obToreview = (objTest.has("toreview") ? new JSONObject(objTest.getString("toreview")) : null);

                String strStyleSheet = "";
                if (testObjectServer.has("questionImages")) {
                    String strCss = testObjectServer.getString("questionImages");
                    String[] lstStr = strCss.split(",");
                    for (int i = 0; i < lstStr.length; i++) {
                        strStyleSheet = strStyleSheet + "<link rel='stylesheet' href='" + lstStr[i] + "'>";
                    }
                }

                buildHtmlPage.append(strStyleSheet);
                // The result page seeds the same empty script state as a fresh test. Saved answers
                // show up only in the generated markup, not in checkedRadios.
                buildHtmlPage.append("<script>\nvar totalSeconds = 0;function glocation(){\n" +
                        "}\nvar checkedRadios={\"timer\":\"0:0:0\",\"totalSeconds\":0,\"toreview\":{}, \"radios\":{}, \"validate\":{}};\n" +
                        "var myAppName = 'myfakeapp';\nvar sizeofarr=" + strTotalQuestions + ";\n</script>");
                buildHtmlPage.append("</head><body>");

                // fulltestresult is inserted as raw HTML in place of the live score and timer.
                buildHtmlPage.append("<header class='header' id='header' role='banner' >\n" +
                        "        <div class='hactions result'>            \n" +
                        "                <a href='#' class='hact active' onclick='showAllQues(this)'><b>All Questions</b></a>\n" +
                        "                <a href='#' class='hact' onclick='showAllCorrect(this)'><b>Correct</b></a>\n" +
                        "                <a href='#' class='hact' onclick='showAllWrong(this)'><b>Wrong</b></a>\n" +
                        "                <a href='#' class='hact' onclick='showAllReview(this)'><b>To Review</b></a>\n" +
                        "        </div>\n" +
                        "        <div class='legends result boldtext'>\n" +
                        fulltestresult +
                        "        </div>\n" +
                        "<span class='currentqno' id='currentqno'></span>" +
                        "    </header>");


                // Replaces Submit with a Retake button and adds a 320px-high container with id
                // donutchart for the chart.
                buildHtmlPage.append("<div id='qmainDiv' class='qmainDiv'><div class='floatbutton'><img src='au.png' onclick='scrolltop()' width='35px' height='35px'/>" +
                        "<img   width='35px' height='35px' src='ad.png' onclick='scrollbottom()'/> </div>" +
                        "<div class='submitdiv'><input type='button' value='Retake'class='submit' onclick='retakeTest()'/></div>" +
                        "<div class='mychart'>\n" +
                        "       <div id=\"donutchart\" class=\" \" style=\"width: 100%; height: 320px;\"></div> \n" +
                        "</div>");
                buildHtmlPage.append("<div class='submitdiv1'><input id='scoresbutton' type='button' value='Previous Scores' " +
                        "class='parabutton' onclick='toggleHistory();'/></div>");
                // The history table starts hidden. Its rows are a pre-built HTML string kept under
                // the selected name plus "HISTORY_PREV_RESULT_TABLE". The default "" leaves only
                // the header row.
                buildHtmlPage.append("<div id='histDiv' class='questiontext' style='display: none; justify-content: space-around;'>");
                buildHtmlPage.append("<table class='table-bordered'><tr><th>S.No</th><th>Date</th><th>Score</th><tr>");
                String str = prefs.getString(KConstants.SELECTED_FILE_NAME + "HISTORY_PREV_RESULT_TABLE", "");
                buildHtmlPage.append(str);
                buildHtmlPage.append("</table>");
                buildHtmlPage.append("</div>");
                buildHtmlPage.append("<div class='listview'>");
                JSONArray lstQuestions = testObjectServer.getJSONArray("questions");

                int nQno = 0;
                for (int iq = 0; iq < lstQuestions.length(); iq++) {
                    JSONObject objQuestion = lstQuestions.getJSONObject(iq);
                    String strQuestion = objQuestion.getString("question");
                    String strId = objQuestion.getString("questionid");
                    String strSeq = objQuestion.getString("questionseq");
                    strId = questionKey(strId, strSeq);
                    double nPositive = 1.0;
                    double nNegative = 0;
                    if (objQuestion.has("quesmarks")) {
                        nPositive = objQuestion.getDouble("quesmarks");
                    }
                    if (objQuestion.has("quesnegmarks")) {
                        nNegative = objQuestion.getDouble("quesnegmarks");
                    }
                    if (!KConstants.realscore) {
                        nPositive = KConstants.positive;
                        nNegative = KConstants.negative;
                    }

                    // Paragraphs are handled as in the test page: they get the next question's
                    // number and no count or marks.
                    if (objQuestion.getString("questiontype").equals("P")) {
                        String strPara = "<!--para--><div class='paratext' qno='" + (nQno + 1) + "'>" + strQuestion + "</div>";
                        buildHtmlPage.append(strPara);
                        continue;
                    }

                    nQno = nQno + 1;

                    String strAnswers = "";
                    String strBackground = "";
                    // Both lists stay empty when their source is missing, which keeps every later
                    // contains check false.
                    String[] strAns = new String[0];
                    if (objQuestion.has("correct")) {
                        strAns = objQuestion.getString("correct").split(",");
                    }
                    String[] strRadioAns = new String[0];
                    if (obRadios.has(String.valueOf(nQno))) {
                        strRadioAns = obRadios.getString(String.valueOf(nQno)).split(",");
                    }

                    String strRightImg = "";
                    // numeric answers are compared by value, all others as text
                    boolean isCorrect = ((objQuestion.has("answertype") && objQuestion.getString("answertype").equals("TX")
                            ? (obRadios.has(String.valueOf(nQno)) && objQuestion.has("correct") && objQuestion.getString("correct").length() > 0 &&
                            obRadios.getString(String.valueOf(nQno)).length() > 0 && Double.parseDouble(objQuestion.getString("correct"))
                            == Double.parseDouble(obRadios.getString(String.valueOf(nQno)))) : (obRadios.has(String.valueOf(nQno)) &&
                            objQuestion.has("correct") && objQuestion.getString("correct").equals(obRadios.getString(String.valueOf(nQno))))));
                    // For TX, "5" and "5.0" both parse to 5.0, so the answer counts as correct.
                    // Other types compare the whole strings, so a saved "2,0" against a correct
                    // "0,2" counts as wrong. A question with no saved answer, or with no
                    // "correct", always takes the wrong branch.
                    if (isCorrect) {
                        strRightImg = "<span class='ios-right'></span>";
                        strBackground = "correct ";
                    } else {
                        strRightImg = "<span class='ios-wrong'></span>";
                        strBackground = "wrong ";
                    }
                    // split always returns at least one element, so even an empty saved string
                    // gives length 1 and the class 'answered'.
                    String strClass = "nanswered";
                    if (strRadioAns.length > 0) {
                        strClass = "answered";
                    }

                    String strToReview = "";
                    // The review flag for question n is stored under "r"+n. It becomes both a CSS
                    // class and the checked attribute of the disabled review box.
                    if (obToreview != null && (obToreview.has("r" + nQno) && obToreview.getBoolean("r" + nQno))) {
                        strToReview = "checked ";
                    }
                    // The wrapper's classes combine the review flag and the outcome, for example
                    // 'question checked correct  '. The cqno attribute repeats the question
                    // number, and the icon span sits next to the title.
                    strQuestion = "<div class='question " + strToReview + strBackground + " ' qno='" + nQno + "' cqno='" + nQno + "'><!--Question Start-->" +
                            "<div class='questiontext'>" +
                            "<div class='qno qmarks'><span>Question-" + nQno + strRightImg + "</span><span class='marks'>Marks: <span class='pmarks'>+" + nPositive +
                            " </span>,<span class='nmarks'> -" + nNegative + "</span>" +
                            "<img src='icons8-bug-48.png' height='25' style='float:right' onclick='reportbugHere(\"" + strId + "\")' style='margin-left:5px;margin-right:5px;'></span></div>" +
                            strQuestion + "<div class='review'><label><input type='checkbox' disabled " + strToReview + "/>Mark for review later</label></div>" +
                            "</div>" +
                            "<div class='answerchoices " + strClass + "'><!--answer choices Start-->";
                    buildHtmlPage.append(strQuestion);

                    JSONArray lstAnswers = objQuestion.getJSONArray("answers");
                    if (lstAnswers.length() > 1) {
                        for (int ia = 0; ia < lstAnswers.length(); ia++) {
                            JSONObject objAnswer = lstAnswers.getJSONObject(ia);
                            // Both flags are reset for every option so a highlight cannot carry
                            // over from the previous option.
                            String strChecked = "";
                            String strCorrect = "";
                            // An option is highlighted when its index appears in the comma-split
                            // "correct". For example, "1,3" marks options 1 and 3.
                            if (strAns.length >0 && Arrays.asList(strAns).contains(String.valueOf(ia))) {
                                strCorrect = "radPrevCorrect";
                            }
                            if (strRadioAns.length > 0) {
                                if (Arrays.asList(strRadioAns).contains(String.valueOf(ia))) {
                                    strChecked = "checked";
                                }
                            }
                            // For R and C the option markup is kept in strAnswers and appended
                            // once after the if-chain. The input is disabled, so the saved choice
                            // is visible but fixed.
                            if (objQuestion.getString("answertype").equals("R")) {
                                strAnswers = "<label><div class='anslabel'><div class='radiost " + strCorrect + "'><input type='radio' name='" + nQno + "' value='" + ia + "' " +
                                        "onchange='onCheckChecked(this)' disabled " + strChecked + "></div>" +
                                        "<div>" + objAnswer.getString("text") + "</div></div></label>";

                            } else if (objQuestion.getString("answertype").equals("C"))
                            {
                                strAnswers = "<label><div class='anslabel'><div class='radiost " + strCorrect + "'><input type='checkbox' name='" + nQno + "' value='" + ia + "' " +
                                        "onchange='onCheckChecked(this)' disabled " + strChecked + "></div>" +
                                        "<div>" + objAnswer.getString("text") + "</div></div></label>";
                            } else if (objQuestion.getString("answertype").equals("TR"))
                            {
                                // A TR field opens its own trdiv here, and its choices are
                                // appended directly inside the loop.
                                buildHtmlPage.append("<div class='trdiv'><div> <b><u>" + objAnswer.getString("fieldname") + "</u></b></div>");
                                JSONArray lstRadios = objAnswer.getJSONArray("choices");
                                for (int ir = 0; ir < lstRadios.length(); ir++) {
                                    // each entry of a TR answer has the form "field~choice"
                                    if (strAns.length > ia) {
                                        // With "correct" = "0~2,1~0", field 0 highlights choice 2
                                        // and field 1 highlights choice 0. Fields past the end of
                                        // the list keep the value left from earlier.
                                        strCorrect = strAns[ia].split("~")[1].equals(String.valueOf(ir)) ? "radPrevCorrect" : "";
                                    }
                                    // The saved choice per field is read the same way, so a saved
                                    // "0~2" checks choice 2 of field 0.
                                    if (strRadioAns.length > ia) {
                                        strChecked = strRadioAns[ia].split("~")[1].equals(String.valueOf(ir)) ? "checked" : "";
                                    }
                                    // These review radios carry no name, so each is an
                                    // independent, disabled input.
                                    String radioTrOpt = "<label><div class='anslabel'><div class='" + strCorrect + "'><input disabled type='radio' " + strChecked + "></div><div>" +
                                            lstRadios.getJSONObject(ir).getString("text") + "</div></div></label>";
                                    buildHtmlPage.append(radioTrOpt);
                                }
                                // Setting strAnswers to the closing tag lets the shared append
                                // below close the field's trdiv.
                                strAnswers = "</div>";
                            }

                            // A single append covers all three types: the option markup for R and
                            // C, and the trdiv close for TR.
                            buildHtmlPage.append(strAnswers);
                        }

                    } else if (!objQuestion.getString("questiontype").equals("P") && (objQuestion.getString("answertype").equals("TX"))) {
                        // A correct TX answer shows the saved value with the right icon. A wrong
                        // one also prints the expected value from "correct".
                        if (isCorrect) {

                            buildHtmlPage.append("<div class='anslabel'><div class=''>Your Answer : <input type='text' readonly type='number' " +
                                    "pattern='[0-9]*' inputmode='numeric' class='tinput' disabled value='" + obRadios.getString(String.valueOf(nQno)) + "'>" + strRightImg + "</div></div>");
                        } else {

                            // When the question was never answered, the value attribute is left
                            // empty.
                            buildHtmlPage.append("<div class='anslabel'><div class=''>Your Answer : <input type='text' readonly disabled type='number' " +
                                    "pattern='[0-9]*' inputmode='numeric' class='tinput' value='" + ((obRadios.has(String.valueOf(nQno))) ? obRadios.getString(String.valueOf(nQno)) : "") + "'>" + strRightImg + "</div></div>" +
                                    "<div class='anslabel correctans'> Correct Ans is : " + objQuestion.getString("correct") + "</div>");
                        }
                    }

                    strAnswers = "</div> <!--answer choices end-->";

                    buildHtmlPage.append(strAnswers);

                    // A solution block is added only when "solution" exists and is non-empty.
                    if (objQuestion.has("solution")) {
                        if (objQuestion.getString("solution").length() > 0) {
                            strAnswers = "<div class='solution'><div class='sno'>Solution: </div> " + objQuestion.getString("solution") + "</div>";

                            buildHtmlPage.append(strAnswers);
                        }
                    }

                    strQuestion = "</div><!--Question End-->";
                    buildHtmlPage.append(strQuestion);
                }
                // Closes the listview and qmainDiv, with a second Retake button at the bottom.
                buildHtmlPage.append("</div><!--Listview End-->" +
                        "<br><div class='submitdiv1'><input type='button' value='Retake' class='submit' onclick='retakeTest()'/></div><br></div>");
                buildHtmlPage.append("<div class='ttoreview advert' style='display:none;'><strong>No Questions Marked for review</strong></div>");
                buildHtmlPage.append("<div class='tunanswered advert' style='display:none;'><strong>All Questions Are Answered</strong></div>");
                buildHtmlPage.append("<div class='tcorrect advert' style='display:none;'><strong>No Correct Answers found</strong></div>");
                buildHtmlPage.append("<div class='twrong advert' style='display:none;'><strong>No Wrong Answers found</strong></div>");
                buildHtmlPage.append("<div class='advert'>You can take same test on our website for free @ <strong>www.testdesk.example</strong></div><br>");
                // The saved chart and score strings are inserted as raw markup. They are placed
                // before the external scripts load.
                buildHtmlPage.append(chartFull);
                buildHtmlPage.append(scoreFull);
                // highcharts.js is loaded before myscript.js, so code in myscript.js can use it at
                // load time.
                buildHtmlPage.append("<script src='highcharts.js'></script>");
                buildHtmlPage.append("<script src='myscript.js'></script>");
                buildHtmlPage.append("<script src='sticky.js'></script>");
                buildHtmlPage.append("</body></htm>");
            }
        } catch (JSONException ex) {
        }

        return buildHtmlPage.toString();
    }

    /**
     * Joins the two parts with '~'. Because sid is a String, the char is appended as text, so
     * ("Q17", "3") gives "Q17~3".
     */
    public static String questionKey(String sid, String sqno)
    {
        return sid + '~' + sqno;
    }


    /**
     * Rebuilds the attempt page from the saved state so the user can continue. It restores checked
     * options, text answers, review flags and elapsed seconds, and refills the KConstants answer
     * and mark maps exactly as buildTestPage does.
     */
    public static String buildResumePage(String strTest, AppCompatActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);

        // Resetting both maps here means that resuming also discards any entries left from another
        // test.
        KConstants.currenTestAnswers = new JSONObject();
        KConstants.currentTestMarks = new JSONObject();

        StringBuilder buildHtmlPage = new StringBuilder();

        //build html
        buildHtmlPage.append("<html>");
        buildHtmlPage.append("<head><title>testdesk</title>");
        buildHtmlPage.append("<meta charset='utf-8'>");
        buildHtmlPage.append("<meta http-equiv='X-UA-Compatible' content='IE=edge,chrome=1'>");
        buildHtmlPage.append("<meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=1'>");
        buildHtmlPage.append(ThemeStyleSheet.buildStyleSheet());
        buildHtmlPage.append("<link rel='stylesheet' href='math.css'>");


        try {
            if (prefs.contains(KConstants.SELECTED_FILE_NAME) )
            {
                // The same saved string is parsed for lookups and also kept raw, so it can be
                // embedded in the page script unchanged.
                JSONObject objTest = new JSONObject(prefs.getString(KConstants.SELECTED_FILE_NAME, null));
                String strSavedState = prefs.getString(KConstants.SELECTED_FILE_NAME,null);

                // The header count is the number of keys in the saved radios object. Without saved
                // radios it stays 0.
                JSONObject obRadios=null;
                int nAnswered=0;
                if (objTest.has("radios")) {
                     obRadios = new JSONObject(objTest.getString("radios"));
                     nAnswered = obRadios.length();
                }
                // The elapsed time is kept as text and becomes the initial value of totalSeconds.
                // It defaults to 0.
                String strTime = "0";
                if (objTest.has("totalSeconds")) {
                    strTime = objTest.getString("totalSeconds");
                }

                JSONObject obToreview=null;
                if (objTest.has("toreview")) {
                     obToreview = new JSONObject(objTest.getString("toreview"));
                }

                JSONObject testObjectServer = new JSONObject(strTest);
                String strStyleSheet = "";
                String strTotalQuestions = testObjectServer.getString("totalquestions");

                if (testObjectServer.has("questionImages")) {
                    String strCss = testObjectServer.getString("questionImages");

                    String[] lstStr = strCss.split(",");
                    for(int i =0;i<lstStr.length;i++)
                    {
                      strStyleSheet = strStyleSheet + "<link rel='stylesheet' href='"+lstStr[i]+"'>";
                    }
                }

                buildHtmlPage.append(strStyleSheet);

                // checkedRadios starts as the entire saved state object instead of an empty one.
                // This carries the saved answers and flags back into the page script.
                buildHtmlPage.append("<script>\nvar totalSeconds = " + strTime + ";function glocation(){\n" +
                        "}\nvar checkedRadios=" + strSavedState + ";\n" +
                        "var myAppName = 'myfakeapp';\nvar sizeofarr=" + strTotalQuestions + ";\n</script>");
                buildHtmlPage.append("</head><body>");

                // The score counter starts from the restored count instead of 0.
                buildHtmlPage.append("<header class='header' id='header' role='banner' >\n" +
                        "        <div class='hactions'>            \n" +
                        "                <a href='#' class='hact active' onclick='showAllQues(this)'><b>Questions</b></a>\n" +
                        "                <a href='#' class='hact' onclick='showAllUnAns(this)'><b>Unanswered</b></a>\n" +
                        "                <a href='#' class='hact' onclick='showToReview(this)'><b>To Review</b></a>\n" +
                        "        </div>\n" +
                        "        <div class='legends'>\n" +
                        "            <span id='score'>Answered "+nAnswered+" of "+strTotalQuestions+"</span>\n" +
                        "            <span>Time <span id='timer'>0:00</span></span>\n" +
                        "        </div>\n" +
                        "<span class='currentqno' id='currentqno'></span>" +
                        "    </header>");


                buildHtmlPage.append("<div id='qmainDiv' class='qmainDiv'><div class='floatbutton'><img src='au.png' onclick='scrolltop()' width='35px' height='35px'/>" +
                        "<img   width='35px' height='35px' src='ad.png' onclick='scrollbottom()'/> </div>" +
                        "<div class='submitdiv'><input type='button' value='Submit'class='submit' onclick='submitScore()'/></div>" +
                        "<div class='listview'>");
                JSONArray lstQuestions = testObjectServer.getJSONArray("questions");

                int nQno = 0;
                for (int iq = 0; iq < lstQuestions.length(); iq++) {
                    JSONObject objQuestion = lstQuestions.getJSONObject(iq);
                    String strQuestion = objQuestion.getString("question");
                    String strId = objQuestion.getString("questionid");
                    String strSeq = objQuestion.getString("questionseq");
                    strId = questionKey(strId, strSeq);

                    double nPositive = 1;
                    double nNegative = 0;
                    if (objQuestion.has("quesmarks")) {
                        nPositive = objQuestion.getDouble("quesmarks");
                    }
                    if (objQuestion.has("quesnegmarks")) {
                        nNegative = objQuestion.getDouble("quesnegmarks");
                    }
                    if (!KConstants.realscore) {
                        nPositive = KConstants.positive;
                        nNegative = KConstants.negative;
                    }

                    if (objQuestion.getString("questiontype").equals("P")) {
                        String strPara = "<!--para--><div class='paratext' qno='" + (nQno + 1) + "'>" + strQuestion + "</div>";
                        buildHtmlPage.append(strPara);
                        continue;
                    }
                    // Map entries are written with the same keys and formats as in buildTestPage.
                    nQno = nQno + 1;
                    String strAnswers = "";
                    JSONObject jsSelDetails = new JSONObject();
                    jsSelDetails.put("answertype", objQuestion.getString("answertype"));
                    jsSelDetails.put("answer", objQuestion.has("correct") ? objQuestion.getString("correct") : new String[]{});
                    KConstants.currenTestAnswers.put(String.valueOf(nQno), jsSelDetails);
                    JSONObject objqMarks = new JSONObject();
                    objqMarks.put("p", String.valueOf(nPositive));
                    objqMarks.put("n", String.valueOf(nNegative));
                    KConstants.currentTestMarks.put(String.valueOf(nQno), objqMarks);
                    // A saved entry marks the answer block 'answered'. Because split returns at
                    // least one element, an empty saved string also does this.
                    String[] strRadioAns = new String[0];
                    if (obRadios.has(String.valueOf(nQno))) {
                        strRadioAns = obRadios.getString(String.valueOf(nQno)).split(",");
                    }
                    String strClass = "nanswered";
                    if (strRadioAns.length > 0) {
                        strClass = "answered";
                    }

                    String strToReview = "";
                    if (obToreview != null && (obToreview.has("r" + nQno) && obToreview.getBoolean("r" + nQno))) {
                        strToReview = "checked ";
                    }

                    // Unlike the test page, the wrapper also carries the review class, and the
                    // review checkbox stays enabled with its saved state.
                    strQuestion = "<div class='question "+strToReview+strClass+"' qno='" + nQno + "'><!--Question Start-->" +
                            "<div class='questiontext'>" +
                            "<div class='qno qmarks'><span>Question-" + nQno + "</span><span class='marks'>Marks: <span class='pmarks'>+" + nPositive +
                            " </span>, <span class='nmarks'>-" + nNegative + "</span> <img src='icons8-bug-48.png' height='25' style='float:right' onclick='reportbugHere(\"" + strId + "\")' style='margin-left:5px;margin-right:5px;'></span></div>" +
                            strQuestion + "<div class='review'><label><input type='checkbox' name='r" + nQno + "' " +
                            "onchange='onReviewChecked(this)' "+strToReview+" />Mark for review later</label></div></div>" +
                            "<div class='answerchoices "+strClass+"'><!--answer choices Start-->";
                    buildHtmlPage.append(strQuestion);

                    JSONArray lstAnswers = objQuestion.getJSONArray("answers");
                    if (lstAnswers.length() > 1) {
                        for (int ia = 0; ia < lstAnswers.length(); ia++) {
                            JSONObject objAnswer = lstAnswers.getJSONObject(ia);
                            // For R and C, an option is re-checked when its index appears in the
                            // saved comma list. For example, "0,2" re-checks options 0 and 2.
                            String strChecked = "";
                            if (strRadioAns.length > 0) {
                                if (Arrays.asList(strRadioAns).contains(String.valueOf(ia))) {
                                    strChecked = "checked";
                                }
                            }
                            if (objQuestion.getString("answertype").equals("R")) {
                                String radioOpt = "<label><div class='anslabel'><div class='radiost'><input type='radio' name='" + nQno + "' value='" + ia + "' onchange='onCheckChecked(this)' " + strChecked + "></div>" +
                                        "<div>" + objAnswer.getString("text") + "</div></div></label>";
                                buildHtmlPage.append(radioOpt);
                            } else if (objQuestion.getString("answertype").equals("C"))
                            {
                                String checkOpt = "<label><div class='anslabel'><div class='radiost'><input type='checkbox' name='" + nQno + "' value='" + ia + "' onchange='onCheckChecked(this)' " + strChecked + "></div>" +
                                        "<div>" + objAnswer.getString("text") + "</div></div></label>";
                                buildHtmlPage.append(checkOpt);
                            }else if (objQuestion.getString("answertype").equals("TR"))
                            {
                                buildHtmlPage.append("<div class='trdiv'><div> <b><u>" + objAnswer.getString("fieldname") + "</u></b></div>");

                                JSONArray lstRadios = objAnswer.getJSONArray("choices");
                                for (int ir = 0; ir < lstRadios.length(); ir++) {
                                    // With a saved "0~1,1~2", field 1 re-checks choice 2. A field
                                    // with no saved entry keeps strChecked from the outer check,
                                    // which stays "" for TR entries.
                                    if (strRadioAns.length > ia) {
                                        strChecked = strRadioAns[ia].split("~")[1].equals(String.valueOf(ir)) ? "checked" : "";
                                    }
                                    String radioTrOpt = "<label><div class='anslabel'><div class=''><input type='radio' " + strChecked + " name='c" + nQno + ia + "' class='cls" + nQno + "' id='cls" + nQno + "' value='" + ir + "' qno='" + nQno + "' " +
                                            "onchange='onCheckChecked(this)' tra='true'></div>" +
                                            "<div>" + lstRadios.getJSONObject(ir).getString("text") + "</div></div></label>";
                                    buildHtmlPage.append(radioTrOpt);
                                }
                                strAnswers = "</div>";
                            }

                            // strAnswers stays "" for R and C questions because it is reset per
                            // question, so this adds only the TR closing tag.
                            buildHtmlPage.append(strAnswers);
                        }
                    } else if (!objQuestion.getString("questiontype").equals("P") && (objQuestion.getString("answertype").equals("TX")))
                    {
                        // A saved TX answer is restored through the value attribute. Otherwise the
                        // field renders empty.
                        if (obRadios.has(String.valueOf(nQno))) {

                            buildHtmlPage.append("<div class='anslabel'><div class='radiost'>Your Answer : <input type='text' name='" + nQno + "'" +
                                    "  onkeyup='onlynumbers(this);onCheckChecked(this)' type='number' inputmode='numeric' class='tinput' value='" + obRadios.getString(String.valueOf(nQno)) + "'></div></div>");
                        } else {
                            buildHtmlPage.append("<div class='anslabel'><div class='radiost'>Your Answer : <input type='text' name='" + nQno + "'" +
                                    "  onkeyup='onlynumbers(this);onCheckChecked(this)' type='number' inputmode='numeric' class='tinput'></div></div>");
                        }
                    }

                    strAnswers = "</div> <!--answer choices end-->";
                    buildHtmlPage.append(strAnswers);

                    // The Clear Selection button is kept, so a resumed question can still be
                    // reset.
                    strAnswers = "<div class='validatediv'><input type='button' value='Clear Selection' class='validate' onclick='clearQuestion(\"" + nQno + "\")'/> </div>";
                    buildHtmlPage.append(strAnswers);
                    strQuestion = "</div><!--Question End-->";
                    buildHtmlPage.append(strQuestion);

                }
                // The bottom Submit sits in a div with class 'submitdiv1', while the top one uses
                // 'submitdiv'.
                buildHtmlPage.append("</div><!--Listview End-->" +
                        "<br><div class='submitdiv1'><input type='button' value='Submit' class='submit' onclick='submitScore()'/></div><br></div>");
                buildHtmlPage.append("<div class='ttoreview advert' style='display:none;'><strong>No Questions Marked for review</strong></div>");
                buildHtmlPage.append("<div class='tunanswered advert' style='display:none;'><strong>All Questions Are Answered</strong></div>");
                buildHtmlPage.append("<div class='tcorrect advert' style='display:none;'><strong>No Correct Answers found</strong></div>");
                buildHtmlPage.append("<div class='twrong advert' style='display:none;'><strong>No Wrong Answers found</strong></div>");
                buildHtmlPage.append("<div class='advert'>You can take same test on our website for free @ <strong>www.testdesk.example</strong></div><br>");
                buildHtmlPage.append("<script src='myscript.js'></script>");
                buildHtmlPage.append("<script src=\"sticky.js\"></script>");
                buildHtmlPage.append("</body></htm>");
            }
        } catch (JSONException ex) {

        }

        return buildHtmlPage.toString();
    }

    /**
     * Builds a practice page in which each question can be validated on its own. Correct options
     * and solutions are revealed only for questions already validated in the saved state. Marks
     * are neither shown nor stored, and only KConstants.currenTestAnswersObj is refilled.
     */
    public static String buildRestartPage(String strTest, AppCompatActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);

        // Only this map is reset. The answer and mark maps used by the other builders keep
        // whatever they held before.
        KConstants.currenTestAnswersObj = new JSONObject();
        StringBuilder buildHtmlPage = new StringBuilder();

        //build html
        buildHtmlPage.append("<html>");
        buildHtmlPage.append("<head><title>testdesk</title>");
        buildHtmlPage.append("<meta charset='utf-8'>");
        buildHtmlPage.append("<meta http-equiv='X-UA-Compatible' content='IE=edge,chrome=1'>");
        buildHtmlPage.append("<meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=1'>");
        buildHtmlPage.append(ThemeStyleSheet.buildStyleSheet());
        buildHtmlPage.append("<link rel='stylesheet' href='math.css'>");

        try {
            if (prefs.contains(KConstants.SELECTED_FILE_NAME) )
            {
                JSONObject objTest = new JSONObject(prefs.getString(KConstants.SELECTED_FILE_NAME, null));
                String strSavedState = prefs.getString(KConstants.SELECTED_FILE_NAME,null);

                JSONObject obRadios=null;
                int nAnswered=0;
                if (objTest.has("radios")) {
                    obRadios = new JSONObject(objTest.getString("radios"));
                    nAnswered = obRadios.length();
                }

                // validate maps a question number to a boolean that says whether the question was
                // already validated.
                JSONObject validate=null;
                if (objTest.has("validate")) {
                    validate = new JSONObject(objTest.getString("validate"));
                }

                String strTime = "0";
                if (objTest.has("totalSeconds")) {
                    strTime = objTest.getString("totalSeconds");
                }

                JSONObject obToreview=null;
                if (objTest.has("toreview")) {
                    obToreview = new JSONObject(objTest.getString("toreview"));
                }

                JSONObject testObjectServer = new JSONObject(strTest);
                String strStyleSheet = "";
                String strTotalQuestions = testObjectServer.getString("totalquestions");

                if (testObjectServer.has("questionImages")) {
                    String strCss = testObjectServer.getString("questionImages");
                    String[] lstStr = strCss.split(",");
                    for(int i =0;i<lstStr.length;i++)
                    {
                      strStyleSheet = strStyleSheet + "<link rel='stylesheet' href='"+lstStr[i]+"'>";
                    }
                }
                buildHtmlPage.append(strStyleSheet);

                buildHtmlPage.append("<script>\nvar totalSeconds = " + strTime + ";function glocation(){\n" +
                        "}\nvar checkedRadios=" + strSavedState + ";\n" +
                        "var myAppName = 'myfakeapp';\nvar sizeofarr=" + strTotalQuestions + ";\n</script>");
                buildHtmlPage.append("</head><body>");

                buildHtmlPage.append("<header class='header' id='header' role='banner' >\n" +
                        "        <div class='hactions'>            \n" +
                        "                <a href='#' class='hact active' onclick='showAllQues(this)'><b>Questions</b></a>\n" +
                        "                <a href='#' class='hact' onclick='showAllUnAns(this)'><b>Unanswered</b></a>\n" +
                        "                <a href='#' class='hact' onclick='showToReview(this)'><b>To Review</b></a>\n" +
                        "        </div>\n" +
                        "        <div class='legends'>\n" +
                        "            <span id='score'>Answered "+nAnswered+" of "+strTotalQuestions+"</span>\n" +
                        "            <span>Time <span id='timer'>0:00</span></span>\n" +
                        "        </div>\n" +
                        "<span class='currentqno' id='currentqno'></span>" +
                        "    </header>");


                buildHtmlPage.append("<div id='qmainDiv' class='qmainDiv'><div class='floatbutton'><img src='au.png' onclick='scrolltop()' width='35px' height='35px'/>" +
                        "<img   width='35px' height='35px' src='ad.png' onclick='scrollbottom()'/> </div>" +
                        "<div class='submitdiv'><input type='button' value='Restart'class='submit' onclick='retakeTest()'/></div>" +
                        "<div class='listview'>");
                JSONArray lstQuestions = testObjectServer.getJSONArray("questions");

                int nQno = 0;
                for (int iq = 0; iq < lstQuestions.length(); iq++) {
                    JSONObject objQuestion = lstQuestions.getJSONObject(iq);
                    String strQuestion = objQuestion.getString("question");
                    String strId = objQuestion.getString("questionid");
                    String strSeq = objQuestion.getString("questionseq");
                    strId = questionKey(strId, strSeq);

                    if (objQuestion.getString("questiontype").equals("P")) {
                        String strPara = "<!--para--><div class='paratext' qno='" + (nQno + 1) + "'>" + strQuestion + "</div>";
                        buildHtmlPage.append(strPara);
                        continue;
                    }
                    nQno = nQno + 1;

                    String strAnswers = "";
                    // a validated question shows its result and solution
                    boolean isDone = false;
                    // A question missing from validate counts as not validated.
                    if (validate.has(String.valueOf(nQno)))
                    {
                        isDone = validate.getBoolean(String.valueOf(nQno));
                    }
                    String[] strAns = new String[0];
                    if (objQuestion.has("correct")) {
                        strAns = objQuestion.getString("correct").split(",");
                    }

                    String strStatus = "";
                    String strRightImg = "";
                    if (isDone) {
                        boolean isCorrect = ((objQuestion.has("answertype") && objQuestion.getString("answertype").equals("TX")
                                ? (obRadios.has(String.valueOf(nQno)) && objQuestion.has("correct") && objQuestion.getString("correct").length() > 0 &&
                                obRadios.getString(String.valueOf(nQno)).length() > 0 && Double.parseDouble(objQuestion.getString("correct"))
                                == Double.parseDouble(obRadios.getString(String.valueOf(nQno)))) : (obRadios.has(String.valueOf(nQno)) &&
                                objQuestion.has("correct") && objQuestion.getString("correct").equals(obRadios.getString(String.valueOf(nQno))))));
                        // For example, validated question 7 answered correctly shows stc7 and vtc7
                        // and hides stw7 and vtw7.
                        if (isCorrect) {
                            strStatus = "<span class='rightcheck' style='display:block;' id='stc" + nQno + "'>\u2714</span>" +
                                    "<span class='wrongcheck' style='display:none;' id='stw" + nQno + "'>\u2718</span>";
                            strRightImg = "<span class='rightcheck' style='display:block;' id='vtc" + nQno + "'>\u2714</span>" +
                                    "<span class='wrongcheck' style='display:none;' id='vtw" + nQno + "'>\u2718</span>";
                        } else {
                            strStatus = "<span class='rightcheck' style='display:none;' id='stc" + nQno + "'>\u2714</span>" +
                                    "<span class='wrongcheck' style='display:block;' id='stw" + nQno + "'>\u2718</span>";
                            strRightImg = "<span class='rightcheck' style='display:none;' id='vtc" + nQno + "'>\u2714</span>" +
                                    "<span class='wrongcheck' style='display:block;' id='vtw" + nQno + "'>\u2718</span>";
                        }
                    } else {
                        // Unvalidated questions still get all four spans, hidden, so each id
                        // exists in the page.
                        strStatus = "<span class='rightcheck' style='display:none;' id='stc" + nQno + "'>\u2714</span>" +
                                "<span class='wrongcheck' style='display:none;' id='stw" + nQno + "'>\u2718</span>";
                        strRightImg = "<span class='rightcheck' style='display:none;' id='vtc" + nQno + "'>\u2714</span>" +
                                "<span class='wrongcheck' style='display:none;' id='vtw" + nQno + "'>\u2718</span>";
                    }

                    // Stores only the expected answer for each question number, or an empty String
                    // array when "correct" is absent.
                    KConstants.currenTestAnswersObj.put(String.valueOf(nQno), objQuestion.has("correct") ? objQuestion.getString("correct") : new String[]{});

                    String[] strRadioAns = new String[0];
                    if (obRadios.has(String.valueOf(nQno))) {
                        strRadioAns = obRadios.getString(String.valueOf(nQno)).split(",");
                    }

                    String strClass = "nanswered";
                    if (strRadioAns.length > 0) {
                        strClass = "answered";
                    }

                    String strToReview = "";
                    if (obToreview != null && (obToreview.has("r" + nQno) && obToreview.getBoolean("r" + nQno))) {
                        strToReview = "checked ";
                    }

                    // The title row here has no marks, only the question number and the status
                    // spans.
                    strQuestion = "<div class='question "+strToReview + strClass+"' qno='" + nQno + "'><!--Question Start-->" +
                            "<div class='questiontext'>" +
                            "<div class='qno' style='width:100%;display:flex;justify-content: space-between;'><span " +
                            "style='display:flex'>Question-" + nQno + ": "+strStatus+" </span></span> <img src='icons8-bug-48.png' height='25' style='float:right' onclick='reportbugHere(\"" + strId + "\")' style='margin-left:5px;margin-right:5px;'></div>" +
                            strQuestion + "<div class='review'><label><input type='checkbox' name='r" + nQno + "' " +
                            "onchange='onReviewChecked(this)' "+strToReview+"/>Mark for review later</label></div></div>" +
                            "<div class='answerchoices "+strClass+"'><!--answer choices Start-->";
                    buildHtmlPage.append(strQuestion);

                    JSONArray lstAnswers = objQuestion.getJSONArray("answers");
                    if (lstAnswers.length() > 1) {
                        for (int ia = 0; ia < lstAnswers.length(); ia++) {
                            JSONObject objAnswer = lstAnswers.getJSONObject(ia);
                            String strChecked = "";
                            String strCorrect = "";
                            // Correct options are highlighted only after validation, so a fresh
                            // question gives nothing away.
                            if (isDone && strAns.length >0 && Arrays.asList(strAns).contains(String.valueOf(ia))) {
                                strCorrect = "radPrevCorrect";
                            }
                            if (strRadioAns.length > 0) {
                                if (Arrays.asList(strRadioAns).contains(String.valueOf(ia))) {
                                    strChecked = "checked";
                                }
                            }

                            if (objQuestion.getString("answertype").equals("R")) {
                                String strRadioOpt = "<label><div class='anslabel'><div class='radiost " + strCorrect + "'><input type='radio' name='" + nQno + "' value='" + ia + "' " +
                                        "onchange='onCheckChecked(this)' " + strChecked + "></div>" +
                                        "<div>" + objAnswer.getString("text") + "</div></div></label>";

                                buildHtmlPage.append(strRadioOpt);
                            } else if (objQuestion.getString("answertype").equals("C"))
                            {
                                String checkOpt = "<label><div class='anslabel'><div class='radiost " + strCorrect + "'><input type='checkbox' name='" + nQno + "' value='" + ia + "' " +
                                        "onchange='onCheckChecked(this)' " + strChecked + "></div>" +
                                        "<div>" + objAnswer.getString("text") + "</div></div></label>";
                                buildHtmlPage.append(checkOpt);
                            } else if (objQuestion.getString("answertype").equals("TR"))
                            {
                                buildHtmlPage.append("<div class='trdiv'><div> <b><u>" + objAnswer.getString("fieldname") + "</u></b></div>");
                                JSONArray lstRadios = objAnswer.getJSONArray("choices");
                                for (int ir = 0; ir < lstRadios.length(); ir++) {
                                    // TR highlights follow the same validation gate, using the
                                    // field~choice entries.
                                    if (isDone && strAns.length > ia) {
                                        strCorrect = strAns[ia].split("~")[1].equals(String.valueOf(ir)) ? "radPrevCorrect" : "";
                                    }
                                    if (strRadioAns.length > ia) {
                                        strChecked = strRadioAns[ia].split("~")[1].equals(String.valueOf(ir)) ? "checked" : "";
                                    }
                                    // Unlike the result page, these TR radios are live inputs.
                                    // They are named per field and carry qno and tra for the
                                    // change handler.
                                    String radioTrOpt = "<label><div class='anslabel'><div class='radiost " + strCorrect + "'><input type='radio' " + strChecked + " name='c" + nQno + ia + "' class='cls" + nQno + "' id='cls" + nQno + "' value='" + ir + "' qno='" + nQno + "' " +
                                            "onchange='onCheckChecked(this)' tra='true'></div>" +
                                            "<div>" + lstRadios.getJSONObject(ir).getString("text") + "</div></div></label>";
                                    buildHtmlPage.append(radioTrOpt);
                                }
                                strAnswers = "</div>";
                            }

                            buildHtmlPage.append(strAnswers);
                        }

                    } else if (!objQuestion.getString("questiontype").equals("P") && (objQuestion.getString("answertype").equals("TX")))
                    {
                        // The expected TX answer is always emitted, hidden, with id 'ctw'+nQno,
                        // whether or not the question was validated.
                        if (obRadios.has(String.valueOf(nQno))) {
                            buildHtmlPage.append("<div class='anslabel'><div class='radiost'>Your Answer : <input type='text' name='" + nQno + "'" +
                                    "  onkeyup='onlynumbers(this);onCheckChecked(this)' type='number' inputmode='numeric' class='tinput' value='" + obRadios.getString(String.valueOf(nQno)) + "'></div></div>" +
                                    "<div class='anslabel correctans'  style='display:none;' id='ctw" + nQno + "'> Correct Ans is : " + objQuestion.getString("correct") + "</div>");

                        } else {
                            buildHtmlPage.append("<div class='anslabel'><div class='radiost'>Your Answer : <input type='text' name='" + nQno + "'" +
                                    "  onkeyup='onlynumbers(this);onCheckChecked(this)' type='number' inputmode='numeric' class='tinput'></div></div>" +
                                    "<div class='anslabel correctans' style='display:none;' id='ctw" + nQno + "'> Correct Ans is : " + objQuestion.getString("correct") + "</div>");

                        }

                    }

                    strAnswers = "</div> <!--answer choices end-->";
                    buildHtmlPage.append(strAnswers);
                    // validateQuestion receives the question number as a quoted string, and the
                    // vtc/vtw spans are placed next to the button.
                    strAnswers = "<div class='validatediv'><input type='button' value='Validate' class='validate' onclick='validateQuestion(\"" + nQno + "\")'/> " + strRightImg + "</div>";
                    buildHtmlPage.append(strAnswers);
                    // The solution starts visible only for validated questions.
                    String strStyle = "style='display:none;'";
                    if (isDone) {
                        strStyle = "style='display:block;'";
                    }
                    // The block is always emitted with id 'sol'+nQno, showing "N.A." when the
                    // solution is absent or empty.
                    String strId2 = "sol" + nQno;
                    if (objQuestion.has("solution") && objQuestion.getString("solution").length() > 0) {
                        strAnswers = "<div class='solution' " + strStyle + " id='" + strId2 + "'><div class='sno'>Solution: </div> " + objQuestion.getString("solution") + "</div>";
                    } else {
                        strAnswers = "<div class='solution' " + strStyle + " id='" + strId2 + "'><div class='sno'>Solution: </div> N.A. </div>";
                    }
                    buildHtmlPage.append(strAnswers);
                    strQuestion = "</div><!--Question End-->";
                    buildHtmlPage.append(strQuestion);

                }
                // The Restart buttons call retakeTest, the same handler as the result page's
                // Retake.
                buildHtmlPage.append("</div><!--Listview End-->" +
                        "<br><div class='submitdiv1'><input type='button' value='Restart' class='submit' onclick='retakeTest()'/></div><br></div>");
                buildHtmlPage.append("<div class='ttoreview advert' style='display:none;'><strong>No Questions Marked for review</strong></div>");
                buildHtmlPage.append("<div class='tunanswered advert' style='display:none;'><strong>All Questions Are Answered</strong></div>");
                buildHtmlPage.append("<div class='tcorrect advert' style='display:none;'><strong>No Correct Answers found</strong></div>");
                buildHtmlPage.append("<div class='twrong advert' style='display:none;'><strong>No Wrong Answers found</strong></div>");
                buildHtmlPage.append("<div class='advert'>You can take same test on our website for free @ <strong>www.testdesk.example</strong></div><br>");
                buildHtmlPage.append("<script src='myscript.js'></script>");
                buildHtmlPage.append("<script src=\"sticky.js\"></script>");
                buildHtmlPage.append("</body></htm>");
            }
        } catch (JSONException ex) {

        }

        // On a JSONException the markup built so far is returned. It can be just the head, or a
        // page cut off mid-question.
        return buildHtmlPage.toString();


    }


}
