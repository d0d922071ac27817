/*
 * Dispatches incoming sign-in callback transactions by their code. Only code 8 acts on what it
 * reads: the response is wrapped in a SignInResultTask and posted to the client's handler, so it
 * is handled on that handler's thread.
 */
package app.signin.parcel;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import signin.SignInClient;
import signin.SignInResultTask;

public abstract class SignInCallbacksStub extends zab {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override // com.google.android.gms.internal.base.zab
    public final boolean zaa(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 3:
                ConnectionResult connectionResult = zac.zaa(parcel, ConnectionResult.CREATOR);
                zaa intentResult = zac.zaa(parcel, zaa.CREATOR);
                break;
            case 4:
                Status status = zac.zaa(parcel, Status.CREATOR);
                break;
            case 6:
                Status status2 = zac.zaa(parcel, Status.CREATOR);
                break;
            case 7:
                Status status3 = zac.zaa(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = zac.zaa(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                zak response = zac.zaa(parcel, zak.CREATOR);
                // Because this is cast, any subclass that receives code 8 must be a SignInClient,
                // or a ClassCastException is thrown before any reply is written.
                SignInClient signInClient = (SignInClient) this;
                signInClient.handler.post(new SignInResultTask(signInClient, response, 0));
                break;
            case 9:
                zag stringListResult = zac.zaa(parcel, zag.CREATOR);
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
