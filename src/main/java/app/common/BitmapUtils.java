package app.common;

import android.graphics.BitmapFactory;

public final class BitmapUtils
{
    /**
     * size is a target pixel count, or -1 for no limit, which always yields 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int size)
    {
        double width = options.outWidth;
        double height = options.outHeight;
        int initialSize1 = 0;
        if(size == -1) 
        {
            initialSize1 = 1;
        } 
        else 
        {
            // sqrt(pixels / size) rounded up, so 4000x3000 at size 1000000 gives 4.
            double initialSize = width * height / (double)size;
            initialSize1 = (int)Math.ceil(Math.sqrt(initialSize));
        }

        int roundedSize;
        if(128 >= initialSize1 && size == -1)
        {
            roundedSize = 1;
        } 
        else 
        {
            roundedSize = initialSize1;
            if(initialSize1 > 8) 
            {
                // Above 8, rounds up to a multiple of 8, so 10 becomes 16.
                roundedSize = (initialSize1 + 7) / 8 * 8;
            } 
            else 
            {
                // smallest power of two not below the initial size
                int size1;
                for(size1 = 1; size1 < initialSize1; size1 <<= 1)
                {
                }
                roundedSize = size1;
            }
        }

        return roundedSize;
    }

}
