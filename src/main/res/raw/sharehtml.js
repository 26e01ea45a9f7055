(function(){if(document.body){document.body.setAttribute("data-share","dallanex");}})();
