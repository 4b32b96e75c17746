// Stand-in for the dictionary app's AIDL service interface (com.cylazo.diodict3.service): only the calls WrapperIDioDictService makes; in-process binding only (no Proxy, types are not Parcelable).
package com.cylazo.diodict3.phone.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.cylazo.diodict.core.engine.EntryId;

import java.util.List;
import java.util.Map;

/**
 * Result codes read through reqLastError: 2 success, 1 failure, 0 not supported, -1 invalid
 * parameter, -2 not initialised. Each db list entry is a HashMap with db_name, language_name
 * (String) and db_type, language_code_source, language_code_target (Integer).
 */
public interface IDioDictService extends IInterface {
    String reqApiVersion() throws RemoteException;
    int reqLastError() throws RemoteException;
    int reqOpenApiLevel(String serial) throws RemoteException;
    void setScanFinishedCallback(IDioDictServiceCallback callback) throws RemoteException;
    ExSearchResult reqSearchWord(String serial, ExSearchInfo searchInfo) throws RemoteException;
    ExMeanResult reqMeaning(String serial, ExMeanInfo meanInfo) throws RemoteException;
    String reqFontPath(String serial, int dicType) throws RemoteException;
    List<Map> reqProviderItem(String serial, int dbType, int count) throws RemoteException;
    int reqIsDBEnable(String serial, int dicType) throws RemoteException;
    String reqIntroduceDownloadMsg(String serial, boolean isPad) throws RemoteException;
    boolean isSameWord(int dicType, String word1, EntryId entryId1, String word2, EntryId entryId2) throws RemoteException;
    String reqApplicationPackageName(String serial) throws RemoteException;
    String reqApplicationActivityName(String serial) throws RemoteException;
    List<Map> reqAvailableDBList(String serial) throws RemoteException;
    int reqSpeech(String serial, ExSearchInfo searchInfo, int sourceLang) throws RemoteException;
    int reqProviderItemOperation(String serial, int operType, int sourceLang, ExSearchInfo searchInfo) throws RemoteException;
    int reqProviderDataOperation(String serial, int operType) throws RemoteException;
    int reqMeanDialog(String serial, ExSearchInfo searchInfo) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact, so transactions sent to it reach
     * no interface method.
     */
    public static abstract class Stub extends Binder implements IDioDictService {
        private static final String DESCRIPTOR = "com.cylazo.diodict3.phone.service.IDioDictService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDioDictService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder without a local IDioDictService, such as one from another process, gives
            // null here; an AIDL-generated Stub wraps it in a Proxy instead.
            return (iin instanceof IDioDictService) ? (IDioDictService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
