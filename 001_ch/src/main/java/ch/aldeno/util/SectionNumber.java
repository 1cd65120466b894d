/*
 * Tracks a hierarchical section counter such as 1.2.3 as a list with one entry per depth, where
 * the last entry is the current level. Callers advance with nextSection and change depth with
 * increaseLevel and decreaseLevel. format prefixes a header with the dotted number when numbering
 * is enabled.
 */
package ch.aldeno.util;

import java.util.ArrayList;
import java.util.List;

public class SectionNumber
{
    private boolean useNumbers;

    private List<Integer> levels = new ArrayList<Integer>(5);

    public SectionNumber(boolean useNumbers, int startAtNumber)
    {
        this.useNumbers = useNumbers;
        // The value is stored one below the start so that the first nextSection yields
        // startAtNumber.
        levels.add(startAtNumber - 1);
    }

    private Integer get()
    {
        return levels.get(levels.size() - 1);
    }

    private void set(Integer value)
    {
        levels.set(levels.size() - 1, value);
    }

    public void nextSection()
    {
        set(get() + 1);
    }

    public void increaseLevel()
    {
        // A new level starts at 0, so nextSection must be called before it shows 1; for example,
        // [1] becomes [1,0] and then [1,1].
        levels.add(0);
    }

    public void decreaseLevel()
    {
        // Leaving a level does not advance the parent. Once every level is removed, get and
        // getSectionNumber throw IndexOutOfBoundsException.
        if (levels.size() > 0)
        {
            levels.remove(levels.size() - 1);
        }
    }

    public String getSectionNumber()
    {
        StringBuilder builder = new StringBuilder();
        // Joins all levels with dots, so [2,3] gives "2.3".
        for (int i = 0; i < levels.size() - 1; i++)
        {
            builder.append(levels.get(i));
            builder.append('.');
        }
        builder.append(levels.get(levels.size() - 1));
        return builder.toString();
    }

    public int getLevel()
    {
        return levels.size();
    }

    @Override
    public String toString()
    {
        return getSectionNumber();
    }

    public String format(String headerText)
    {
        return useNumbers ? getSectionNumber() + " &#9679; " + headerText : headerText;
    }

    public String format(Object headerText)
    {
        // A null header becomes empty text.
        String txt = headerText != null ? headerText.toString() : "";
        return useNumbers ? getSectionNumber() + " &#9679; " + txt : txt;
    }

    public boolean isLevelSmall()
    {
        return getLevel() <= 2;
    }

    /*
     * test
     */
    public static void main(String... args)
    {
        SectionNumber s = new SectionNumber(true, 1);

        s.nextSection();
        System.out.println(s);
        s.increaseLevel();
        System.out.println(s);
        s.nextSection();
        s.increaseLevel();
        System.out.println(s);
        s.nextSection();
        s.increaseLevel();
        System.out.println(s);
        s.nextSection();
        s.increaseLevel();
        System.out.println(s);
        s.nextSection();
        s.decreaseLevel();
        System.out.println(s);
        s.nextSection();
        s.decreaseLevel();
        s.decreaseLevel();
        s.decreaseLevel();
        System.out.println(s);
        s.nextSection();
        System.out.println(s);
        s.nextSection();
        System.out.println(s);
        
        System.exit(0);
    }
}
