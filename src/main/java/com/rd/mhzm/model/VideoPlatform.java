/*
 * Lists the video source platforms and maps each to and from a lowercase text id, which
 * VideoTypeAdvertisItem uses when parcelling.
 */
package com.rd.mhzm.model;

public enum  VideoPlatform {
	
	WOLE,
   
	   YOUKU,
	   SIMI,
	   IQIYI,
	   SHISHAN,
	   RD,
	   ALIOSS,
	   WS;

		/**
		 * Maps by declaration position, e.g. 2 gives SIMI, so reordering the constants changes the
		 * mapping; out-of-range values throw.
		 */
		public static VideoPlatform valueOf(int ordinal)
	    {
	        if(ordinal < 0 || ordinal >= values().length)
	            throw new IndexOutOfBoundsException("Invalid ordinal");
	        return values()[ordinal];
	    }
		
		/**
		 * Matching ignores case; any other text, including WOLE's "56", falls back to WOLE; showId
		 * must be non-null.
		 */
		public static VideoPlatform valueBy(String showId) {

			if (showId.equalsIgnoreCase("iqiyi")) {
				return VideoPlatform.IQIYI;
			} else if (showId.equalsIgnoreCase("youku")) {
				return VideoPlatform.YOUKU;
			} else if (showId.equalsIgnoreCase("simi")) {
				return VideoPlatform.SIMI;
			} else if (showId.equalsIgnoreCase("shishan")) {
				return VideoPlatform.SHISHAN;
			} else if (showId.equalsIgnoreCase("rd")) {
				return VideoPlatform.RD;
			} else if (showId.equalsIgnoreCase("alioss")) {
				return VideoPlatform.ALIOSS;
			} else if (showId.equalsIgnoreCase("ws")) {
				return VideoPlatform.WS;
			} else {
				return VideoPlatform.WOLE;
			}

		}
	   
	    @Override
	    public String toString()
	    {
	        switch(this)
	        {
	        case WOLE: return "56";
	        case IQIYI: return "iqiyi";
	        case YOUKU: return "youku";
	        case SIMI: return "simi";
	        case SHISHAN: return "shishan";
	        case RD: return "rd";
	        case ALIOSS: return "alioss";
	        case WS: return "ws";
	        
	        }
	        // Reached only by a constant without a case above.
	        return super.toString();
	    }
	}
