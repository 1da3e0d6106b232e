package EIAC.EAC.SSO;

import java.io.File;

/**
 * Finds the class path's root folder, where PSOConfig reads its settings file.
 */
public class GetPath
{
    /**
     * @return the file-system path of the class path's root folder
     */
    public String GetPathstr() throws Exception
    {
        return new File(this.getClass().getClassLoader().getResource("").toURI()).getPath();
    }
}
