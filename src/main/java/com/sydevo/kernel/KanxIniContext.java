/*
 * Public strings for a name, author, description, user agent, a selection and five URLs, passed to
 * kanxGetIniFileContext.
 */
package com.sydevo.kernel;

public class KanxIniContext {
        public String szName;
        public String szAuthor;
        public String szDesc;
        public String szKb_Useragent;
        public String szURL_Select;
        public String szURL1;
        public String szURL2;
        public String szURL3;
        public String szURL4;
        public String szURL5;
    }
