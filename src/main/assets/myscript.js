// The test pages' script. VeltaTra's pages define checkedRadios (the state the app keeps),
// totalSeconds and sizeofarr before this file loads.
var learnAnswers = {};

function questionDiv(qno) {
    return document.querySelector(".question[qno='" + qno + "']");
}

// Records the answer of the question the input belongs to, in the form the data's "correct" uses.
function onCheckChecked(el) {
    var qno = el.getAttribute('tra') ? el.getAttribute('qno') : el.name;
    var answer;
    if (el.getAttribute('tra')) {
        // TR: a field~choice pair for each field, in field order, as the pages read them back by
        // position; a field left open has the choice -1
        var names = [];
        document.querySelectorAll('.cls' + qno).forEach(function (r) {
            if (names.indexOf(r.name) < 0) names.push(r.name);
        });
        var pairs = [], anyChecked = false;
        names.forEach(function (name, field) {
            var checked = document.querySelector("input[name='" + name + "']:checked");
            anyChecked = anyChecked || checked != null;
            pairs.push(field + '~' + (checked ? checked.value : -1));
        });
        answer = anyChecked ? pairs.join(',') : '';
    } else if (el.type == 'checkbox') {
        var values = [];
        document.querySelectorAll("input[name='" + qno + "']:checked").forEach(function (c) {
            values.push(parseInt(c.value));
        });
        answer = values.sort(function (a, b) { return a - b; }).join(',');
    } else if (el.type == 'text') {
        // a number that the app can read, or no answer
        answer = isNaN(parseFloat(el.value)) ? '' : el.value;
    } else {
        answer = el.value;
    }
    if (answer === '') {
        delete checkedRadios.radios[qno];
    } else {
        checkedRadios.radios[qno] = answer;
    }
    markAnswered(qno);
}

function markAnswered(qno) {
    var answered = checkedRadios.radios.hasOwnProperty(qno);
    var div = questionDiv(qno);
    [div, div.querySelector('.answerchoices')].forEach(function (d) {
        d.classList.toggle('answered', answered);
        d.classList.toggle('nanswered', !answered);
    });
    document.getElementById('score').innerHTML = 'Answered ' + Object.keys(checkedRadios.radios).length + ' of ' + sizeofarr;
}

function onReviewChecked(el) {
    checkedRadios.toreview[el.name] = el.checked;
    questionDiv(el.name.substring(1)).classList.toggle('checked', el.checked);
}

function onlynumbers(el) {
    el.value = el.value.match(/^-?\d*\.?\d*/)[0];
}

function clearQuestion(qno) {
    questionDiv(qno).querySelectorAll('.answerchoices input').forEach(function (input) {
        if (input.type == 'text') input.value = ''; else input.checked = false;
    });
    delete checkedRadios.radios[qno];
    markAnswered(qno);
}

// Shows the questions that pass the filter, and the advert named when none does.
function showQuestions(link, filter, advert) {
    document.querySelectorAll('.hact').forEach(function (a) { a.classList.remove('active'); });
    link.classList.add('active');
    var shown = 0;
    document.querySelectorAll('.question').forEach(function (div) {
        var show = filter(div);
        div.style.display = show ? '' : 'none';
        if (show) shown++;
    });
    document.querySelectorAll('.paratext').forEach(function (p) {
        var next = questionDiv(p.getAttribute('qno'));
        p.style.display = next && next.style.display != 'none' ? '' : 'none';
    });
    document.querySelectorAll('.ttoreview, .tunanswered, .tcorrect, .twrong').forEach(function (a) { a.style.display = 'none'; });
    if (shown == 0 && advert) document.querySelector('.' + advert).style.display = '';
    return false;
}

function showAllQues(link) {
    return showQuestions(link, function () { return true; });
}

function showAllUnAns(link) {
    return showQuestions(link, function (div) { return !checkedRadios.radios.hasOwnProperty(div.getAttribute('qno')); }, 'tunanswered');
}

function showToReview(link) {
    return showQuestions(link, function (div) { return checkedRadios.toreview['r' + div.getAttribute('qno')] === true; }, 'ttoreview');
}

function answered(div) {
    return div.querySelector('.answerchoices').classList.contains('answered');
}

function showAllCorrect(link) {
    return showQuestions(link, function (div) { return div.classList.contains('correct'); }, 'tcorrect');
}

function showAllWrong(link) {
    return showQuestions(link, function (div) { return div.classList.contains('wrong') && answered(div); }, 'twrong');
}

function showAllReview(link) {
    return showQuestions(link, function (div) { return div.classList.contains('checked'); }, 'ttoreview');
}

function toggleHistory() {
    var hist = document.getElementById('histDiv');
    hist.style.display = hist.style.display == 'none' ? 'flex' : 'none';
}

function scrolltop() {
    window.scrollTo(0, 0);
}

function scrollbottom() {
    window.scrollTo(0, document.body.scrollHeight);
}

function showTime() {
    var h = Math.floor(totalSeconds / 3600), m = Math.floor(totalSeconds % 3600 / 60), s = totalSeconds % 60;
    checkedRadios.totalSeconds = totalSeconds;
    checkedRadios.timer = h + ':' + m + ':' + s;
    var timer = document.getElementById('timer');
    if (timer) timer.innerHTML = (h > 0 ? h + ':' : '') + m + ':' + (s < 10 ? '0' : '') + s;
}

// A learn test's answers, handed in by the app once the page has loaded
function correctanswers(json) {
    learnAnswers = JSON.parse(json);
}

function isRight(qno) {
    var given = checkedRadios.radios[qno], correct = learnAnswers[qno];
    if (given === undefined) return false;
    if (document.querySelector("input[type='text'][name='" + qno + "']")) return parseFloat(given) == parseFloat(correct);
    return given == correct;
}

function validateQuestion(qno) {
    var right = isRight(qno);
    ['stc', 'vtc'].forEach(function (id) { document.getElementById(id + qno).style.display = right ? 'block' : 'none'; });
    ['stw', 'vtw'].forEach(function (id) { document.getElementById(id + qno).style.display = right ? 'none' : 'block'; });
    var correctTx = document.getElementById('ctw' + qno);
    if (correctTx) correctTx.style.display = right ? 'none' : 'block';
    document.getElementById('sol' + qno).style.display = 'block';
    checkedRadios.validate[qno] = true;
}

function retakeTest() {
    TestJSInterface.retakeTest();
}

// Hands the state over to the app, which keeps it (Back on a test page)
function saveState() {
    TestJSInterface.saveState(JSON.stringify(checkedRadios));
}

// Hands a full test over to the app to be scored
function submitScore() {
    TestJSInterface.submitScore(JSON.stringify(checkedRadios));
}

function reportbugHere(questionKey) {
    TestJSInterface.reportBug(questionKey);
}

// The results page's donut chart of correct, wrong and skipped answers
if (typeof chartdata !== 'undefined' && typeof Highcharts !== 'undefined') {
    Highcharts.chart('donutchart', {
        chart: {type: 'pie'},
        title: {text: 'Your Answers'},
        credits: {enabled: false},
        accessibility: {enabled: false},
        plotOptions: {pie: {innerSize: '50%', dataLabels: {format: '{point.name}: {point.y}'}}},
        series: [{name: 'Questions', data: chartdata}]
    });
}

showTime();
setInterval(function () { totalSeconds++; showTime(); }, 1000);
