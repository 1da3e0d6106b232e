package EIAC.EAC.SSO;

import java.io.File;
import java.net.URI;

/**
 * Finds the class path's root folder, where PSOConfig reads its settings file.
 */
public class GetPath
{
    /**
     * @return the file-system path of the class path's root folder
     */
    public String GetPathstr()
    {
        // getResource("") gives a URL. Going through URI turns escapes such as %20 back into plain
        // characters in the file path.
        return new File(URI.create(this.getClass().getClassLoader().getResource("").toString())).getPath();
    }
}
