// Keeps the header fixed, narrows it once the page scrolls, and names the question in view.
(function () {
    var header = document.getElementById('header');
    window.addEventListener('scroll', function () {
        header.classList.toggle('header--narrow', window.pageYOffset > 10);
        var top = header.offsetHeight;
        var questions = document.querySelectorAll('.question');
        for (var i = 0; i < questions.length; i++) {
            if (questions[i].style.display != 'none' && questions[i].getBoundingClientRect().bottom > top) {
                document.getElementById('currentqno').innerHTML = 'Q' + questions[i].getAttribute('qno');
                return;
            }
        }
    });
})();
