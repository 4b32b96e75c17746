/*
 * Describes one conditional formatting rule choice: icon, caption and description resource ids,
 * the engine rule type and its group, and a user-entered rule value kept as a string that starts
 * at "0". getConditionalFormatType turns a group number and a zero-based position within the group
 * into a sequential engine type. getUserInputType tells callers what kind of value the item's rule
 * type accepts.
 */
package com.privenex.uxcontrol.uicontrol.sheet.conditionalformatting;

import com.privenex.office.evengine.E.EV_SHEET_CONDITIONALFORMAT_TYPE;

public class CFItem implements EV_SHEET_CONDITIONALFORMAT_TYPE
{      
    public int nIconImageResId;
    public int nIconSubTextResId;
    public int nIconDescriptionResId;
    public int nCFRuleType;
    public int nCFRuleTypeGroup;
    
    /**
     * Kept as text whatever the input type. Parsing or checking it against getUserInputType is
     * left to the caller.
     */
    private String strRuleValue;
    
    /**
     * Value kinds a rule may ask for. Only NONE, PERCENT, COUNTING_NUMBER and
     * SIGNED_FLOATING_NUMBER are returned by getUserInputType.
     */
    public enum UserInputType
    {
        NONE,         
        PERCENT,     
        COUNTING_NUMBER, 
        UNSIGNED_FLOATING_NUMBER, 
        SIGNED_FLOATING_NUMBER,     
        TEXT      
    }
    
    public CFItem(int imgResId, int textResId, int descriptionResId, int ruleType, int ruleTypeGroup )
    {
        nIconImageResId = imgResId;
        nIconSubTextResId = textResId;
        nIconDescriptionResId = descriptionResId;
        nCFRuleType = ruleType;
        nCFRuleTypeGroup = ruleTypeGroup;
        
        strRuleValue = "0";
    }
    
    public void setRuleValue(String ruelValue)
    {
        this.strRuleValue = ruelValue;
    }
    
    public String getRuleValue()
    {
        return this.strRuleValue;
    }
    
    // Maps a rule group and the position inside it to the engine's conditional format type; -1 if unknown.
    public static int getConditionalFormatType( int ruleTypeGroup, int position )
    {
        int nCFEngineType = -1;
        
        // Groups 1–3 map positions 0–3 to 4*(group-1)+position, so group 2 position 1 gives 5.
        // Group 4 maps positions 0–2 to 12–14. Group 5 gives 15 for any position. Any other group,
        // or a position outside its group's range, leaves -1.
        switch(ruleTypeGroup)
        {
            case 1:
            {
                switch(position)
                {
                    case 0:
                        nCFEngineType = 0;
                        break;
                    case 1:
                        nCFEngineType = 1;
                        break;
                    case 2:
                        nCFEngineType = 2;
                        break;
                    case 3:
                        nCFEngineType = 3;
                        break;
                }
                break;
            }   
            case 2:
            {
                switch(position)
                {
                    case 0:
                        nCFEngineType = 4;
                        break;
                    case 1:
                        nCFEngineType = 5;
                        break;
                    case 2:
                        nCFEngineType = 6;
                        break;
                    case 3:
                        nCFEngineType = 7;
                        break;
                }
                break;
            }   
            case 3:
            {
                switch(position)
                {
                    case 0:
                        nCFEngineType = 8;
                        break;
                    case 1:
                        nCFEngineType = 9;
                        break;
                    case 2:
                        nCFEngineType = 10;
                        break;
                    case 3:
                        nCFEngineType = 11;
                        break;
                 }
                break;
            }   
            case 4:
            {
                switch(position)
                {
                    case 0:
                        nCFEngineType = 12;
                        break;
                    case 1:
                        nCFEngineType = 13;
                        break;
                    case 2:
                        nCFEngineType = 14;
                        break;
                }
                break;
            } 
            case 5:
            {
                nCFEngineType = 15;
                break;
            }
            
        }
        
        return nCFEngineType;
    }
    
    public UserInputType getUserInputType()
    {
        UserInputType inputType;
        
        // Read against the mapping above: group 1 positions 0–2 (types 0–2) take a signed number,
        // and position 3 (type 3) takes no input. Group 2 alternates between a counting number
        // (types 4 and 6) and a percent (types 5 and 7). Every type from 8 up, and any negative
        // type, falls to NONE.
        switch(nCFRuleType)
        {
            case 0:
            case 1:
            case 2:
                inputType = UserInputType.SIGNED_FLOATING_NUMBER;
                break;
            case 3:
                inputType = UserInputType.NONE;
                break;
            case 4:
            case 6:
                inputType = UserInputType.COUNTING_NUMBER;
                break;
            case 5:
            case 7:
                inputType = UserInputType.PERCENT;
                break;
            default:
                inputType = UserInputType.NONE;
        }
        
        return inputType;
    }
}
