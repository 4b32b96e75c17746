/*
 * Prepares a file upload, download, cloud copy or context copy/move for FmFileOperatorSync and
 * starts it. The constructor turns the incoming command into the settings the transfer needs: the
 * outgoing command, the destination path, the selected items and which setup steps to run.
 * Initialize checks that there is a selection to work on and passes this state to
 * FmFileOperatorSync through setAsyncOperation. It may then create the sync list iterator and send
 * the total byte size of the selection. Callers construct the object, may call
 * setSelectedFileList, and then call Initialize.
 */
package com.privenex.filemanager;

import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("javadoc")
public class InitializationOfFmFileOperatorSync {

    /**
     * inComand keeps the command as it was received and drives the switches in Initialize and
     * HasListToOperate, while outComand is the form passed on to FmFileOperatorSync.
     */
    UiEnum.EUnitCommand inComand;
    UiEnum.EUnitCommand outComand;

    String currentPath;
    List<FmFileItem> selectedList;

    /**
     * Both flags are true only for the five basic transfer commands, so the download variants skip
     * iterator creation and size totalling.
     */
    boolean isCheckAboutCreateListIterator;
    boolean isCalculateTotalFileSize;

    FmFileOperator Operator;
    FmFileOperator targetOperator;

    /**
     * Result of {@link #Initialize()}.
     */
    public enum InitializeResult
    {
        /**
         * Initialize returns SUCCESS, FAIL_LIST_IS_EMPTY or FAIL_ITERATOR_IS_NOT_EMPTY, and never
         * FAIL.
         */
        SUCCESS,
        FAIL,
        FAIL_LIST_IS_EMPTY,
        FAIL_ITERATOR_IS_NOT_EMPTY
    }

    /**
     * Instantiates a new initialization of fm file operator sync.
     *
     * @param command the command
     * @param Operator the operator
     * @param targetOperator the target operator
     * @param targetPath the target path
     */
    public InitializationOfFmFileOperatorSync(UiEnum.EUnitCommand command, FmFileOperator Operator, FmFileOperator targetOperator, String targetPath)
    {
        inComand = command;
        switch (inComand) {
            case eUC_FileUpload:
            case eUC_FileDownload:
            case eUC_FileCloudCopy:
            case eUC_File_ContextMove:
            case eUC_File_ContextCopy:
            case eUC_File_Download:
            case eUC_File_Download_ByOne:
            case eUC_Download_Overwrite:
            case eUC_Download_Skip:
                this.Operator = Operator;
                this.targetOperator = targetOperator;
                break;
            default:
                Operator = null;
                targetOperator = null;
                break;
        }
        // The four download variants all become eUC_FileDownload, so eUC_Download_Skip is sent as
        // eUC_FileDownload, and any command not listed becomes eUC_None.
        switch (command) {
            case eUC_FileUpload:
            case eUC_FileDownload:
            case eUC_FileCloudCopy:
            case eUC_File_ContextMove:
            case eUC_File_ContextCopy:
                outComand = command;
                break;
            case eUC_File_Download:
            case eUC_File_Download_ByOne:
            case eUC_Download_Overwrite:
            case eUC_Download_Skip:
                outComand = UiEnum.EUnitCommand.eUC_FileDownload;
                break;
            default:
                outComand = UiEnum.EUnitCommand.eUC_None;
                break;
        }

        switch (command) {
            case eUC_FileUpload:
            case eUC_FileDownload:
            case eUC_FileCloudCopy:
            case eUC_File_ContextMove:
            case eUC_File_ContextCopy:
            case eUC_File_Download:
            case eUC_File_Download_ByOne:
            case eUC_Download_Overwrite:
            case eUC_Download_Skip:
                // An explicit targetPath takes priority, and targetOperator is read only when
                // targetPath is null.
                if(targetPath != null)
                    currentPath = targetPath;
                else
                    currentPath =  targetOperator.getCurrentPath();
                break;
            default:
                currentPath = null;
                break;
        }

        // Only these six commands take their selection from the source operator, so the other
        // download variants start with a null list unless setSelectedFileList supplies one.
        switch (command) {
            case eUC_FileUpload:
            case eUC_FileDownload:
            case eUC_FileCloudCopy:
            case eUC_File_ContextMove:
            case eUC_File_ContextCopy:
            case eUC_Download_Overwrite:
                selectedList = Operator.getFileListData().getSelectedFileItems();
                break;
            default:
                selectedList = null;
                break;
        }

        switch (command) {
            case eUC_FileUpload:
            case eUC_FileDownload:
            case eUC_FileCloudCopy:
            case eUC_File_ContextMove:
            case eUC_File_ContextCopy:
                isCheckAboutCreateListIterator = true;
                isCalculateTotalFileSize = true;
                break;
            default:
                isCheckAboutCreateListIterator = false;
                isCalculateTotalFileSize = false;
                break;
        }
    }

    /**
     * Sets the selected file list.
     *
     * @param a_selectedList the new selected file list
     */
    public void setSelectedFileList(List<FmFileItem> a_selectedList)
    {
        // This replaces the list the constructor took from the source operator, so it must be
        // called before Initialize to have any effect.
        selectedList = a_selectedList;
    }

    /**
     * Only the six commands that read a selection need a non-empty list, and every other command
     * passes even when the list is null.
     */
    private boolean HasListToOperate()
    {
        boolean result;
        switch(inComand)
        {
            case eUC_FileUpload:
            case eUC_FileDownload:
            case eUC_FileCloudCopy:
            case eUC_File_ContextMove:
            case eUC_File_ContextCopy:
            case eUC_Download_Overwrite:
                result = !(selectedList == null || selectedList.size() <= 0);
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Returns null rather than an empty list when there is no selection, and otherwise gives each
     * item's absolute path in selection order.
     */
    public List<String> getSelectedStringList()
    {
        List<String> stringList;
        if(selectedList == null)
        {
            stringList = null;
        }
        else
        {
            stringList = new ArrayList<String>();
            for (FmFileItem v : selectedList)
            {
                stringList.add(v.getAbsolutePath());
            }
        }

        return stringList;
    }

    /**
     * Initialize.
     *
     * @return the initialize result
     */
    public InitializeResult Initialize()
    {
        InitializeResult result = null;

        // HasListToOperate()가 실패할 수 가있음. 그리고 그 다음 작업들이 정상적으로 이루어지지 않기 때문에 실패하면 넘어가도록 처리.
        if(false == HasListToOperate())
        {
            result = InitializeResult.FAIL_LIST_IS_EMPTY;
        }
        else
        {
            // The shared state is handed over first, so iterator creation and the size limit both
            // apply to this same operation.
            FmFileOperatorSync.setAsyncOperation(Operator, targetOperator, outComand, currentPath, selectedList);

            if(true == isCheckAboutCreateListIterator)
            {
                // A false return sets a non-null result, and the null check below then skips size
                // totalling and SUCCESS.
                if (false == FmFileOperatorSync.CreateListIterator())
                    result = InitializeResult.FAIL_ITERATOR_IS_NOT_EMPTY;
            }

            if(null == result)
            {
                if(isCalculateTotalFileSize)
                {
                    switch (inComand) {
                    case eUC_FileUpload:
                    case eUC_FileDownload:
                    case eUC_FileCloudCopy:
                    case eUC_File_ContextMove:
                    case eUC_File_ContextCopy:
                    case eUC_File_Download:
                    case eUC_File_Download_ByOne:
                    case eUC_Download_Overwrite:
                    case eUC_Download_Skip:
                        List<FmFileItem> lstFileItem = Operator.getFileListData().getSelectedFileItems();
                        break;
                    default:
                        break;
                    }
                    // The total is the sum of getSize over selectedList. For example, items of 100
                    // and 250 bytes give 350, and a null list gives 0.
                    long nSize = 0;
                    int listSize = 0;
                    if(selectedList != null)
                    {
                        listSize = selectedList.size();
                    }
                    for (int i = 0; i < listSize; i++) {
                        FmFileItem item = selectedList.get(i);
                        nSize += item.getSize();
                    }

                    FmFileOperatorSync.setMaxSize(nSize);
                }

                result = InitializeResult.SUCCESS;
            }
        }


        return result;
    }
}
