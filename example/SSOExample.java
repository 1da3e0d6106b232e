// An application's part of the EAC single sign-on, with the settings in target/classes.
import EIAC.EAC.SSO.AppSSOBLL;
import EIAC.EAC.SSO.PSOConfig;

public class SSOExample
{
    public static void main(String[] args) throws Exception
    {
        // One argument builds the login form. Six arguments are the reply fields, in the order
        // ValidateFromEAC takes them.
        if (args.length == 1)
        {
            // The form that takes the user to EAC's login, back to ReturnURL afterwards.
            System.out.println(AppSSOBLL.PostString(PSOConfig.GetIASID(), AppSSOBLL.GetTimeStamp(), args[0], ""));
        }
        else if (args.length == 6)
        {
            // The fields that EAC posts back to ReturnURL.
            System.out.println(AppSSOBLL.ValidateFromEAC(args[0], args[1], args[2], args[3], args[4], args[5]));
        }
        else
        {
            System.out.println("usage: SSOExample ReturnURL");
            System.out.println("       SSOExample IASID TimeStamp UserAccount Result ErrorDescription Authenticator");
        }
    }
}
