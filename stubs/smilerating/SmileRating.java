// Stand-in for the SmileRating view (a five-smile rating widget, not served by any registry): a row
// of five buttons, one per rating step, each named through setNameForSmile; a tap picks that step.
package smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class SmileRating extends LinearLayout {
    private final Button[] smiles = new Button[5];
    private int rating;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < smiles.length; i++) {
            final int step = i + 1;
            Button smile = new Button(context);
            smile.setText(String.valueOf(step));
            smile.setAllCaps(false);
            smile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(step);
                }
            });
            smiles[i] = smile;
            addView(smile, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        select(0);
    }

    /** Names the smile at index 0 (lowest) to 4 (highest). */
    public void setNameForSmile(int smile, String name) {
        smiles[smile].setText(name);
    }

    /** The chosen step, 1 to 5; 0 while none is chosen. */
    public int getRating() {
        return rating;
    }

    private void select(int step) {
        rating = step;
        for (int i = 0; i < smiles.length; i++) {
            boolean chosen = i + 1 == step;
            smiles[i].setSelected(chosen);
            smiles[i].setAlpha(chosen ? 1f : 0.5f);
        }
    }
}
