/*
 * Shows a click-through sequence of six image pages and closes when the last one is tapped.
 * onCreate looks up each image view and gives it a click listener that hides that view and shows
 * the next one, so the pages advance strictly in order from first to sixth. The sixth listener
 * ends the activity instead of revealing anything. The six fields are shared between these
 * listeners, which is why they are fields rather than locals.
 */
package com.zenmetra.soxplusthegame;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class InstructionsActivity extends AppCompatActivity{

    /**
     * Held as fields so an earlier page's listener can reach the next page's view, which is looked
     * up only after that listener is set.
     */
    protected ImageView instructions1;
    protected ImageView instructions2;
    protected ImageView instructions3;
    protected ImageView instructions4;
    protected ImageView instructions5;
    protected ImageView instructions6;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        // Each page hides itself and reveals the next; the last one closes the screen.
        instructions1 = findViewById(R.id.instructions1);
        // This listener reads instructions2 before it is assigned below, which works because
        // clicks are handled only after onCreate has returned and every field is set.
        instructions1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                instructions1.setVisibility(View.INVISIBLE);
                instructions2.setVisibility(View.VISIBLE);
            }
        });
        instructions2 = findViewById(R.id.instructions2);
        instructions2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                instructions2.setVisibility(View.INVISIBLE);
                instructions3.setVisibility(View.VISIBLE);
            }
        });
        instructions3 = findViewById(R.id.instructions3);
        instructions3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                instructions3.setVisibility(View.INVISIBLE);
                instructions4.setVisibility(View.VISIBLE);
            }
        });
        instructions4 = findViewById(R.id.instructions4);
        instructions4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                instructions4.setVisibility(View.INVISIBLE);
                instructions5.setVisibility(View.VISIBLE);
            }
        });
        instructions5 = findViewById(R.id.instructions5);
        instructions5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                instructions5.setVisibility(View.INVISIBLE);
                instructions6.setVisibility(View.VISIBLE);
            }
        });
        instructions6 = findViewById(R.id.instructions6);
        instructions6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                instructions6.setVisibility(View.INVISIBLE);
                finish();
            }
        });
    }

}
