/*
 * Writes a one-page HTML summary of the current setup and formulas into a "Print" folder next to
 * the application, then opens it in a browser. The constructor does all the work: it clears older
 * .html files from that folder, then writes the page in order through start tags, summary,
 * mode-specific sections and end tags. Every section reads from the same SETUPClass model and
 * localizes its labels through Lang. The mode, pump-type and metric flags in the model decide
 * which sections, how many pumps and which units appear.
 */
package dortaren;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Class to print a summary html file. UTF8 encoded file.
 *<p>
 *Can be in any selected of available languages. Prints the setup settings and an
 *abbreviated formula summary based on mode.
 */
public class HtmlMaker
    {
    /**
     * Converts milliliters to fluid ounces; printFormulas applies it to amounts stored in tenths
     * of a milliliter, so it also divides by 10.
     */
    public static final float ML_TO_OUNCES = 0.03381402F;     //fluid ounces/ml
    public static final float LB_TO_HG = 4.5359235F;

    /**
     * Set once by the constructor before any print method runs; every print and text method reads
     * through it.
     */
    private SETUPClass modelRef;  //a ref to the entire data model. use as source of all data
    private String fileName;
    private Date date;
    /**
     * Shared bold open and close tags, so BS + label + BC renders a bold label.
     */
    private static String BS = "<b>";
    private static String BC = "</b>";

    /**
     * The constructor calls the methods that create and save the html
     * file based on the selected language
     * @param ref
     *      Reference to the data model
     * @param f
     *      Name of the run
     * @param path
     *      Path of the .ele file (unused)
     * @param date
     *      milliseconds. -1 is now.
     */
    public HtmlMaker(SETUPClass ref, String f, String path, long date) {
    // The sentinel -1 selects the current time; any other value is taken as epoch milliseconds.
    if(date == -1)
        this.date = new Date();
    else
        this.date = new Date(date);

        modelRef = ref;
        fileName = f;

        // The report folder sits beside the application, so every run writes to and clears the
        // same place.
        File appFold = FormulaEditor.getFolderContainingApp();
        File printFold = new File (appFold, "Print");

        // create "Print" folder if none exist
    if(!printFold.exists())
        printFold.mkdir();

    // Runs before the new file is created, so only this run's report remains in the folder
    // afterwards.
    removeOldHTMLFiles(printFold);

        // use UTF8 for file

    File data = new File(printFold, fileName + ".html");

    // The UTF8 writer must match the charset declared in the meta tag written by printStartTags,
    // or localized labels would show garbled.
    try (PrintWriter out = new PrintWriter(data, "UTF8"))
        {
        // The order matters: printStartTags opens html, body, a centered table and a cell that
        // only printEndTags closes, and everything between must land inside that cell.
        printStartTags(out);
        printSummary(out);
        printMode(out);
        printEndTags(out);
        out.println();

        // Closing here flushes the file before the browser is asked to read it; the extra close
        // from try-with-resources has no further effect on a PrintWriter.
        out.close();

        // Hands the absolute path to BrowserLaunch. On an IOException the report is abandoned
        // silently and no browser is opened.
        new BrowserLaunch(data.getCanonicalPath());
        }
    catch (IOException ioe)
        {
        }
    }

    /**
     * Delete all html files from a folder.
     */
    private void removeOldHTMLFiles(File folder)
        {
        // folder.list() returns null when the folder cannot be read, and the next line returns
        // early in that case.
        String names[] = folder.list();
        if (names == null) return;
        int fsize = names.length;

        // delete all old html files
    for(int i =0; i < fsize; i++)
        {
        // Only the suffix is checked, so "summary.html" is removed while "summary.htm" and files
        // in subfolders stay.
        if (names[i].endsWith(".html"))
            {
            File toRemove = new File(folder, names[i]);
            toRemove.delete();
            }
        }
    }

    public void printStartTags(PrintWriter o)
        {
        // The lang attribute follows the currently selected language, so the browser knows which
        // language the localized labels are in.
        o.println( "<html lang =\"" + Lang.getCurrentLangCode() +
            "\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" + // utf8
             "\n<title>" + fileName + ".ele Summary Report" +
            "</title></head><body>");

        // The relative image path resolves against the Print folder where the report is written.
        o.print("<img src=\"company_logo.jpg\">");
        o.println( "<center><table width=\"80%\"><tr><td>");
        }

    public void printSummary(PrintWriter o)
        {
        // The leading breaks push the header down below the logo.
        o.println("<br><br><br><br>" + BS + Lang.getString("Name") +
            ": " + BC + fileName + ".ele<br>");
        o.println(BS + Lang.getString("Date") +
            ": " + BC + date.toString() + "<br>");

        o.println("<br>");
        o.println("<b><font size=\"+0\">" + Lang.getString("SetControllerSettings") + "</font></b><br><br>");

        o.println(BS + Lang.getString("SetAccount") + ": " + BC
           + modelRef.getSysConfig().getAccountName() + "<br>");
        // Mode, prime and flush texts come from array lookups indexed by model values, so those
        // values must lie inside each array's range.
        o.println(BS + Lang.getString("SetMode") + ": " + BC + getOpModeText() + "<br>");
        o.println(BS + Lang.getString("UnitsofMeasure") + ": " + BC + getUnitsText(modelRef.getIsMetric()) + "<br>");
        o.println(BS + Lang.getString("SetUserPrime") + ": " + BC + getUserPrimeText() + "<br>");
        o.println(BS + Lang.getString("SetConfigureFlush") + ": "+ BC + getPiTypeText() + "<br>");
        o.println(BS + Lang.getString("SetFlushTime") + ": "+ BC + modelRef.getSysConfig().getFlushTime() + " " + Lang.getString("ConSeconds") + "<br>");
        o.println(BS + Lang.getString("SetCycleTime") + ": "+ BC + modelRef.getSysConfig().getCycleTime() + " " + Lang.getString("ConMinutes") + "<br>");
        }

    /**
     * Mode values 0 and GROUP_OPMODE both produce the group layout and 1 produces the event
     * layout. Any other value adds no pump or formula section at all.
     */
    public void printMode(PrintWriter o)
        {
        int mode = modelRef.getSysConfig().getOpMode();
        switch (mode) {
            case 0:
            case SETUPClass.GROUP_OPMODE:
                printGroup(o);
                break;
            case 1:
                printEvent(o);
                break;
        }
        }

    /**
     * Closes the cell, table and center block opened by printStartTags and adds a localized footer
     * line before ending body and html.
     */
    public void printEndTags(PrintWriter o)
        {
        o.println("<br><br>");
        o.println("<br><br>");
        o.println("</td></tr></table></center>");
        o.println("<p>" + Lang.getString("FormulaEditor") +
            "<br>Copyright &copy; 2016 <a href=http://www.vendor.example/brands/item/nova-total-eclipse.html>http://www.vendor.example/brands/item/nova-total-eclipse.html</a>");
        o.println("</body></html>");
        }

    /**
     * Prints the temperature-validate setting, where 0 reads as "off" and any other value is shown
     * as its number, then the shared pump and formula sections.
     */
    public void printStandard(PrintWriter o)
        {
        o.println(BS + Lang.getString("SetAFSTrigger") + ": " + BC +
                getAFSText(modelRef.getSysConfig().getTemperatureValidateOption()) + "<br>");
        printPumps(o);
        printFormulas(o);
        }

    /**
     * Lists only created formulas with their default load weight, after the pump table.
     */
    public void printRelay(PrintWriter o)
        {
        printPumps(o);
        o.println("<P><b><font size=\"+0\">" + Lang.getString("ForFormulaSettings") + "</font></b><br><br>");
        for(int i = 0; i < SETUPClass.MAX_FORMULAS; i++)
            {
            if(modelRef.getFormula(i).isCreated())
                {
                o.println(Lang.getString("FormulaName") + " " + Lang.getFormulaDigit(i) + ": ");
                o.println(modelRef.getFormula(i).getName() + "<br>" +
                         Lang.getString("ForDefaultLoad") + " " + Lang.getString ("ForWeight") + ": ");
                // The stored weight is divided by 10 for metric output, or multiplied by
                // WeightField.HECTO_TO_LB for imperial, then rounded to a whole number beside the
                // kg or lb label.
                if(modelRef.getIsMetric())
                    {
                    o.println( Math.round(modelRef.getFormula(i).getDefaultWeight()/10));
                    o.println(" " +  getLbKg() + "<br><br>");
                    }
                else
                    {
                    o.println(Math.round(modelRef.getFormula(i).getDefaultWeight() * WeightField.HECTO_TO_LB));
                    o.println(" " +  getLbKg() + "<br><br>");
                    }
                }
            }
        }

     /**
      * Prints the event table as consecutive rows from the first event up to the last one that has
      * any pump set.
      */
     public void printEvent(PrintWriter o)
        {
        printPumps(o);
        printFormulas(o);

        o.println("<font size=\"+0\"><b>" + Lang.getString("EveEventSetup") + "</font></b><br>");

        // A result of -1 means no event has a pump set, and the second loop then prints nothing.
        int lastIndex = -1;
        for(int i = 0; i < SETUPClass.MAX_EUROMAPPING_SETS; i++)
            {
            if(modelRef.getSysConfig().getEuroMappingPump(i) != null)
                {
                // Only the first three on-values are checked, matching the three pump slots
                // printed for each row.
                if(modelRef.getSysConfig().getEuroMappingPump(i).getOnValues()[0] != 0 ||
                  modelRef.getSysConfig().getEuroMappingPump(i).getOnValues()[1] != 0 ||
                  modelRef.getSysConfig().getEuroMappingPump(i).getOnValues()[2] != 0)
                    lastIndex = i;
                }
            }

        // Events below lastIndex are printed even when all their pumps are zero, so the numbering
        // stays continuous. Such rows show the label with no pump numbers.
        for(int i = 0; i < lastIndex + 1; i++)
            {
            o.println("<br>");
            o.println(Lang.getString("ConEvent") + " #" + (i+1));
            // An extra space for events 1 to 9 keeps their pump column in line with two-digit
            // event numbers.
            if(i < 9)
                o.println("&nbsp;");
            o.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + Lang.getString("priPumps"));

            for(int j=0; j < 3; j++)
                {
                if(modelRef.getSysConfig().getEuroMappingPump(i).getOnValues()[j] != 0)
                    o.println(modelRef.getSysConfig().getEuroMappingPump(i).getOnValues()[j]);
                }
            }
        }

    /**
     * Unlike printEvent, each group is printed only if it has at least one non-zero pump. Empty
     * groups are skipped and the printed numbers can have gaps, for example #1 then #4.
     */
    public void printGroup(PrintWriter o)
        {
        printPumps(o);
        printFormulas(o);

        o.println("<font size=\"+0\"><b>" + Lang.getString("GroGroupSelect") + "</font></b><br>");

        for(int i = 0; i < SETUPClass.MAX_STANDARD_MAP_SETS; i++)
            {
        if(modelRef.getSysConfig().getGroupPump(i) != null)
            {
        if(modelRef.getSysConfig().getGroupPump(i).getOnValues()[0] != 0 ||
           modelRef.getSysConfig().getGroupPump(i).getOnValues()[1] != 0 ||
           modelRef.getSysConfig().getGroupPump(i).getOnValues()[2] != 0)
            {
        o.println("<br>");
        o.println(Lang.getString("ConGroup") + " #" + (i+1) + "&nbsp;&nbsp;&nbsp;&nbsp;" + Lang.getString("priPumps"));
        for(int j=0; j < 3; j++)
            {
        if(modelRef.getSysConfig().getGroupPump(i).getOnValues()[j] != 0)
            o.println(modelRef.getSysConfig().getGroupPump(i).getOnValues()[j]);
            }

            }    }
            }
        }

    /**
     * Same layout rules as printEvent, applied to the padding blocks and labelled as occurrences.
     */
    public void printOccurrence(PrintWriter o)
        {
        printPumps(o);
        printFormulas(o);

        o.println("<font size=\"+0\"><b>" + Lang.getString("OccOccurrences") + "</font></b><br>");

        int lastIndex = -1;
        for(int i = 0; i < SETUPClass.MAX_PADDING_BLOCK; i++)
            {
            if(modelRef.getSysConfig().getPaddingBlock(i) != null)
                {
                if(modelRef.getSysConfig().getPaddingBlock(i).getOnValues()[0] != 0 ||
                  modelRef.getSysConfig().getPaddingBlock(i).getOnValues()[1] != 0 ||
                  modelRef.getSysConfig().getPaddingBlock(i).getOnValues()[2] != 0)
                    lastIndex = i;
                }
            }

        for(int i = 0; i < lastIndex + 1; i++)
            {
            o.println("<br>");
            o.println(Lang.getString("ConOccurrence") + " #" + (i+1));
            if(i < 9)
                o.println("&nbsp;");
            o.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + Lang.getString("priPumps"));

            for(int j=0; j < 3; j++)
                {
                if(modelRef.getSysConfig().getPaddingBlock(i).getOnValues()[j] != 0)
                    o.println(modelRef.getSysConfig().getPaddingBlock(i).getOnValues()[j]);
                }
            }
        }

    /**
     * Writes one row per pump with its name and its cost per liter or per gallon, depending on the
     * unit setting.
     */
    public void printPumps(PrintWriter o)
        {
        o.println("<br>");
        o.println("<b><font size=\"+0\">" + Lang.getString("SetPumpSettings") + "</font></b><br><br>");
        o.println("<table width=100% border=0 cellpadding=2 cellspacing=1>");
        o.println("<tr><td width=25% align=left><b>" + Lang.getString("priPump") + "</b></td>" +
                    "<td align=left>" + BS + Lang.getString("PumChemical") + BC + "</td>" +
                    "<td align=right>" + BS + Lang.getString("PumCostPerVol") + BC + "</td></tr>");

        // Only pump type 3 shows all MAX_PUMPS pumps; every other type shows the first 6.
        // printFormulas applies the same rule.
        int p = SETUPClass.MAX_PUMPS;
        if (modelRef.getSysConfig().getPiType() != 3)
            p = 6;

        for(int j = 0; j < p; j++)
            {
            o.println("<tr><td>" + Lang.getPumpDigit(j) + "</td><td align=left>" + modelRef.getPump(j).getName() +
                "</td><td align=right>");

            // Cost is rounded to two decimals by scaling. For example, 3.456 becomes 345.6, which
            // rounds to 346, and 346 / 100 gives 3.46.
            if(modelRef.getIsMetric())
                o.println( Math.round(modelRef.getPump(j).getCost() * 100.0f)/100.0f +" / " + Lang.getString("PumPerLiter"));
            else
                o.println( Math.round(modelRef.getPump(j).getCost() * 100.0f)/100.0f + " / " + Lang.getString("PumPerGal"));

            o.println("</td></tr>");
            }
        o.println("</table>");
        o.println("<br>");
        }

  /**
     * This will be called for all modes
     * @param o The output html file.
     */
    public void printFormulas(PrintWriter o)
        {
        // s1 to s3 are reused across rows, but each printed row reassigns all three in one branch
        // before use.
        double v1 = 0; double v2 = 0; double v3 = 0;
        String s1 = "0.0"; String s2 = "0.0"; String s3 = "0.0";
        // Uses the default locale, so the decimal separator follows the system setting. The
        // fraction-digit limit is reset in each branch because one formatter serves both unit
        // systems.
        NumberFormat df = NumberFormat.getNumberInstance();

        o.println("<P><b><font size=\"+0\">" + Lang.getString("ForFormulaSettings") + "</font></b><br><br>");

        for(int i = 0; i < SETUPClass.MAX_FORMULAS; i++)
            {
            // Formulas not yet created are skipped entirely, so formula digits in the output can
            // have gaps.
            if(modelRef.getFormula(i).isCreated())
                {
                o.println(Lang.getString("FormulaName") + " " + Lang.getFormulaDigit(i) + ": " + modelRef.getFormula(i).getName());

                o.print("<br>" + Lang.getString("ForCountPump") + ": ");
                // A count pump of 0 means the default choice; any other value is printed as a pump
                // number.
                if(modelRef.getFormula(i).getCountPump() == 0)
                    o.println(Lang.getString("ForDefault"));
                else
                    o.println(Lang.getString("priPump") + " " + modelRef.getFormula(i).getCountPump());
                o.println("<P>");

                o.println("<table width=100% border=0 cellpadding=2 cellspacing=1>");
                o.println("<tr><td align=left>" + BS + Lang.getString("priPump") + ":" + BC +
                          "</td><td align=right>" + BS + Lang.getString("ForDelay") + ":" + BC +
                          "</td><td align=right>" + BS + Lang.getString("ForAmountA") + " " +
                          getOzMl() + ":" + BC +
                          "</td><td align=right>" + BS + Lang.getString("ForAmountB") + " " + getOzMl() + ":" + BC +
                          "</td><td align=right>" + BS + Lang.getString("ForAmountC") + " "+ getOzMl() + ":" + BC + "</td></tr>");

                // Same pump-count rule as printPumps. Pumps with all three amounts at zero get no
                // row.
                int p = SETUPClass.MAX_PUMPS;
                if (modelRef.getSysConfig().getPiType() != 3)
                    p = 6;

                for(int j = 0; j < p; j++)
                    {
                    if (modelRef.getFormula(i).getAmount(j,0) != 0 ||
                        modelRef.getFormula(i).getAmount(j,1) != 0 ||
                        modelRef.getFormula(i).getAmount(j,2) != 0)
                        {
                        o.println("<tr><td>" + Lang.getPumpDigit(j) + "</td><td align=right>" +
                                modelRef.getFormula(i).getDelay(j) + "</td>");

                        // Amounts are stored in tenths of a milliliter. Metric output divides by
                        // 10 and shows at most one decimal, so 125 prints as 12.5.
                        if(modelRef.getIsMetric())
                            {
                            df.setMaximumFractionDigits(1);
                            for(int k =0; k < 3; k++)
                                {
                                float v = modelRef.getFormula(i).getAmount(j,k) / 10.0f;
                                switch (k)
                                    {
                                    case 0 :
                                        s1 = df.format(v);
                                        break;
                                    case 1 :
                                        s2 = df.format(v);
                                        break;
                                    case 2 :
                                        s3 = df.format(v);
                                        break;
                                    }
                                }
                            }
                        else  //imperial units
                            {
                            df.setMaximumFractionDigits(2);
                            float calc1, calc2;
                            double calc3, calc4, val;
                            for(int k =0; k < 3; k++)
                                {
                                int v = modelRef.getFormula(i).getAmount(j,k);
                                // need to round to .05ozs
                                calc1 = (v * ML_TO_OUNCES) /10.0f;  //to ozs
                                // The rest of the block rounds ounces to the nearest 0.05. calc2
                                // is hundredths of an ounce, calc3 is that value cut down to whole
                                // tenths, and calc4 is the leftover hundredths from 0 to 10.
                                calc2 = ((v * ML_TO_OUNCES) /10.0f) * 100;  //ozs x 100
                                calc3 =  Math.floor((calc1) * 10) *10;   //whole tenths of ozs x 100

                                calc4 = calc2 - calc3;

                                // A leftover above 7 rounds up to the next tenth, above 2 gives
                                // the half step, and otherwise rounds down. For 310: 1.048 oz
                                // gives leftover 4.8 and prints 1.05. For 320: leftover 8.2 prints
                                // 1.1. For 300: leftover 1.4 prints 1.0.
                                if (calc4 > 7)
                                   val = Math.ceil(calc2 / 10.0f) / 10.0d;
                                else if (calc4 > 2)
                                    val = Math.floor(calc2 / 10.0f) / 10.0d + .05d;
                                else val = Math.floor(calc2 / 10.0f) / 10.0d;

                                switch (k)
                                    {
                                    case 0 :
                                        s1 = df.format(val);
                                        break;
                                    case 1 :
                                            s2 = df.format(val);
                                        break;
                                    case 2 :
                                            s3 = df.format(val);
                                        break;
                                    }
                                }
                            }

                        // Amounts A, B and C go in the last three cells, after the pump and delay
                        // cells opened above.
                        o.println("<td align=right>" +  s1 + "</td><td align=right>" + s2 + "</td><td align=right>" + s3 + "</td></tr>");
                        }
                    }
                o.println("</table><br><br>");
                }
            }
        }

    /**
     * GROUP_OPMODE maps to the group label; otherwise the mode value itself indexes the two
     * labels, so only 0 (group) and 1 (event) have text.
     */
    public String getOpModeText()
        {
        String temp[] = {Lang.getString("ConGroup"),  Lang.getString("ConEvent")};
        if(modelRef.getSysConfig().getOpMode() == SETUPClass.GROUP_OPMODE)
            return temp[0];
        else
            return temp[modelRef.getSysConfig().getOpMode()];
        }

    /**
     * The user-prime value indexes four labels directly, so it must be 0 to 3.
     */
    public String getUserPrimeText()
        {
        String temp[] =  {Lang.getString("ConDisabled"),  Lang.getString("ConEnabled"),
                Lang.getString("ConLimited"), Lang.getString("ConGroup")};

        return temp[modelRef.getSysConfig().getUserPrime()];
        }

    public String getOzMl()
        {
        if(modelRef.getIsMetric())
            return  Lang.getString("priML");
        else
            return Lang.getString("priOZ");
        }

    public String getLbKg()
        {
        if(modelRef.getIsMetric())
            return  Lang.getString("priKG");
        else
            return Lang.getString("priLBS");
        }

    /**
     * The pump-type value indexes four labels directly; type 3 is also the value that enables
     * MAX_PUMPS in the pump tables.
     */
    public String getPiTypeText()
        {
        String temp[] = {Lang.getString("ConNonFlush"), Lang.getString("ConEclipseFlush"), Lang.getString("ConOrion"),
                Lang.getString("Con8Pump") };
        return temp[modelRef.getSysConfig().getPiType()];
        }

    /**
     * Maps indices 0 to 5 to localized durations; any other index returns the fixed English text
     * "filter time ?".
     */
    private String getFilterText(int index)
        {
        switch(index)
            {
            case 0: return Lang.getString("Con2Seconds");
            case 1: return Lang.getString("Con10Seconds");
            case 2: return Lang.getString("Con20Seconds");
            case 3: return Lang.getString("Con30Seconds");
            case 4: return Lang.getString("Con60Seconds");
            case 5: return Lang.getString("Con90Seconds");
            }
        return "filter time ?";
    }

    /**
     * Only 0 has a label ("off"); any other value is printed as its number.
     */
    private String getAFSText(int index)
        {
        if (index == 0) return Lang.getString("ConOff");
        return Integer.toString(index);
        }

    private String getUnitsText(boolean isMetric)
        {
        if(isMetric)
            return Lang.getString("Metric");
        return Lang.getString("SAEImperial");
        }

    /**
     * Picks the localized on or off label for the flag.
     */
    private String getGroupInterLockText(boolean isOn)
        {
        if(isOn)
            return Lang.getString("GroOn");
        return Lang.getString("GroOff");
        }

    }
