window.dallanex_body_loaded=true;
