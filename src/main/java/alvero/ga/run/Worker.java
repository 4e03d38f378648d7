package alvero.ga.run;

import alvero.dw.ConfigurationManager;
import alvero.ga.Evolver;
import alvero.ga.Policy;
import alvero.ga.Population;
import alvero.ga.impl.dw.ViewChromosome;
import alvero.ga.impl.dw.ViewDomain;
import alvero.ga.impl.dw.ViewFunction;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Trivial main class to run a sequential GA.
 * It takes the GA parameters as files, which are read to form
 * the configuration of the main class Evolver,
 * thus performing the GA.
 *
 */
public class Worker
{
	private static String polFile;
	private static String confFile;
	private static String popIn;
	private static String popOut;
	private static int epochs;

	/**
	 * Performs initial setup from the arguments
	 */
	private static void setup(String[] args)
	{
		// Arguments are, in order: policy file, configuration file, initial population file, final
		// population file, number of generations. With fewer than five the run stops with no
		// message.
		if (args.length < 5)
			throw new IllegalArgumentException();

		polFile = args[0];                   // Policy file
		confFile = args[1];                  // Configuration file
		popIn = args[2];                     // Initial population file
		popOut = args[3];                    // Final population file
		// Non-numeric text makes parseInt throw NumberFormatException before any file is opened.
		epochs = Integer.parseInt(args[4]);  // Number of generations

		if (epochs < 1)
			throw new IllegalArgumentException(
					"The number of epochs must be a positive integer");
	}

	/**
	 * Runs the GA
	 */
	public static void main(String[] args) throws Exception
	{
		setup(args);  // Performs initial setup

		// Policy deserialization
		ObjectInputStream polStream = new ObjectInputStream(new FileInputStream(polFile));
		// The generic cast is unchecked at runtime, so a file holding another chromosome type only
		// fails later, where an element is used.
		Policy<ViewChromosome> policy = (Policy<ViewChromosome>)polStream.readObject();
		polStream.close();

		// Configuration manager deserialization
		ObjectInputStream confStream = new ObjectInputStream(new FileInputStream(confFile));
		ConfigurationManager cm = (ConfigurationManager)confStream.readObject();
		confStream.close();

		// Population deserialization
		ObjectInputStream inStream = new ObjectInputStream(new FileInputStream(popIn));
		Population<ViewChromosome> population = (Population<ViewChromosome>)inStream.readObject();
		inStream.close();

		// Creation of the ViewDomain
		ViewFunction vf = new ViewFunction();  // Fitness function
		// The domain and the fitness function refer to each other, and both links are set before
		// the Evolver is built.
		ViewDomain domain = new ViewDomain(population);
		domain.setCM(cm);
		domain.setFF(vf);
		vf.setDomain(domain);

		// Evolution
		Evolver<ViewChromosome> evolver = new Evolver<ViewChromosome>(policy, domain);
		evolver.evolve(epochs);

		// Final population output
		ObjectOutputStream outStream = new ObjectOutputStream(new FileOutputStream(popOut));
		// Only the evolved population is written, not the domain or the configuration.
		outStream.writeObject(evolver.getPopulation());
		outStream.close();
	}
}
