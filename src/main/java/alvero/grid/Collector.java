/*
 * Merges the last-epoch output domains of all islands into a single domain.dat. The first island's
 * domain is read whole and used as the base; the population of each later island is appended to
 * it, and the base is then serialized. Input names follow the domainN_Eev.dat pattern that Breader
 * writes.
 */
package alvero.grid;

import alvero.ga.Domain;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * This class collects all files generated in the same epoch of
 * every island, joining then and putting the result in the
 * domain.dat file.
 */
public class Collector
{
	/**
	 * Filled by setup and read by main, so setup must run first.
	 */
	private static List<String> inputDomainFiles = new LinkedList<String> ();
	private static String outputDomainFile;

	/**
	 * Establishes de parameters of the execution
	 */
	private static void setup(String[] args)
	{
		if (args.length < 2)
			throw new IllegalArgumentException();

		int islands = Integer.parseInt(args[0]);
		if (islands <= 0)
			throw new IllegalArgumentException();

		int epochs = Integer.parseInt(args[1]);
		if (epochs <= 0)
			throw new IllegalArgumentException();

		// For islands 3 and epochs 5 this adds domain1_5ev.dat, domain2_5ev.dat and
		// domain3_5ev.dat; only the final epoch's files are read.
		for (int i = 1; i <= islands; i ++)
		{
			inputDomainFiles.add("domain" + i + "_" + epochs + "ev.dat");
		}

		outputDomainFile = "domain.dat";
	}

	/**
	 * Collects the output of the islands
	 */
	public static void main(String[] args) throws Exception
	{
		setup(args);

		// The islands check in setup guarantees at least one entry here.
		String inputDomainFile = inputDomainFiles.get(0);
		ObjectInputStream inputDomainStream =
				new ObjectInputStream(new FileInputStream(inputDomainFile));
		Domain allDomain = (Domain)inputDomainStream.readObject();
		inputDomainStream.close();

		// Starts at 1 because entry 0 is already the base.
		for (int i = 1; i < inputDomainFiles.size(); i ++)
		{
			inputDomainFile = inputDomainFiles.get(i);
			inputDomainStream =
					new ObjectInputStream(new FileInputStream(inputDomainFile));
			Domain domain = (Domain)inputDomainStream.readObject();
			inputDomainStream.close();
			// Only the population is taken from each later domain; everything else in those
			// domains is dropped.
			allDomain.getPopulation().addAll(domain.getPopulation());
		}

		ObjectOutputStream outputDomainStream =
				new ObjectOutputStream(new FileOutputStream(outputDomainFile));
		// The written domain keeps island 1's non-population state.
		outputDomainStream.writeObject(allDomain);
		outputDomainStream.close();
	}
}
