/*
 * Lists winners as nickname and phone rows. Nicknames flagged badnick are masked to the first
 * character plus up to four asterisks, and other nicknames longer than five characters are cut to
 * four plus an ellipsis. Each bind sets text size, font and nickname width, choosing a compact
 * style when displayMode is positive or the list has more than ten winners, otherwise a larger
 * one.
 */
package app.quiz.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;
import com.zensatia.rewardevent.control.model.WINNER_MODEL;

import java.util.ArrayList;

public class WinnerNameAdapter extends RecyclerView.Adapter {
    /**
     * Elements are read as WINNER_MODEL during binding.
     */
    public ArrayList winners;
    public Context context;
    public final int displayMode;

    public class WinnerNameViewHolder extends RecyclerView.ViewHolder {
        public TextView nicknameText = null;
        public TextView phoneText = null;

        public WinnerNameViewHolder(View view) {
            super(view);
            nicknameText = view.findViewById(ResId.nicknameText);
            phoneText = view.findViewById(ResId.phoneText);
        }
    }

    public WinnerNameAdapter(Context context,
                             QuizDetailResultResponse quizDetailResult,
                             int mode,
                             ArrayList winners,
                             ArrayList reviews){
        this.context = context;
        displayMode = mode;
        this.winners = winners;
    }

    public void setWinners(ArrayList winners) {
        // A null list is ignored, keeping the current rows.
        if(winners == null)
            return;

        this.winners = winners;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(winners != null){
            return winners.size();
        }
        else{
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResLayout.winnerNameItem, parent,false);
        return new WinnerNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WinnerNameViewHolder viewHolder = (WinnerNameViewHolder) holder;
        // Raw list assigned to a typed local, so the element cast happens at each get.
        ArrayList<WINNER_MODEL> winner_nickname_list = winners;

        String nick = winner_nickname_list.get(position).nickname;
        Boolean badnick = winner_nickname_list.get(position).badnick;

        // Requires a non-empty nickname. E.g. "abcdefg" has limit 6, but joker stops the loop at
        // four, giving "a****"; "ab" gives "a*" and a single character stays as it is.
        if(badnick) {
            String badnickString = Character.toString(nick.charAt(0));
            int limit = nick.length() - 1;
            int joker = 0;
            for(int i = 0 ; i < limit; i++) {
                badnickString = badnickString + "*";
                joker ++;
                if(joker >= 4)
                    break;
            }

            nick = badnickString;
        }
        else if(nick.length() > 5) {
            String longNickName = "";
            for(int i = 0; i < 4; i++) {
                longNickName = longNickName + nick.charAt(i);
            }
            nick = longNickName + "⋯";
        }

        viewHolder.nicknameText.setText(nick);
        viewHolder.phoneText.setText(winner_nickname_list.get(position).phone);

        Typeface font;
        // The count check uses the whole list, so all rows switch together once it passes ten;
        // recycled holders are restyled on every bind because both branches set every property.
        if(displayMode > 0 || getItemCount() > 10) {
            viewHolder.nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            viewHolder.phoneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            font = ResourcesCompat.getFont(context.getApplicationContext(), FontRes.compactWinnerFont);
            viewHolder.nicknameText.setTypeface(font);
            viewHolder.phoneText.setTypeface(font);

            // 70 dp becomes pixels by screen density, e.g. 140 px at density 2; the larger style
            // uses 85 dp.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                    context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.nicknameText.setLayoutParams(params);
        }
        else {
            viewHolder.nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            viewHolder.phoneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.3f);

            font = ResourcesCompat.getFont(context.getApplicationContext(), FontRes.largeWinnerFont);
            viewHolder.nicknameText.setTypeface(font);
            viewHolder.phoneText.setTypeface(font);

            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85,
                    context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.nicknameText.setLayoutParams(params);
        }
    }
}
